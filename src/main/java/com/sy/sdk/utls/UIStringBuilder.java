package com.sy.sdk.utls;

/**
 * 拼接签名原文
 */
public class UIStringBuilder {
	private final StringBuilder builder = new StringBuilder();

	public UIStringBuilder append(String str) {
		builder.append(str);
		return this;
	}

	@Override
	public String toString() {
		return builder.toString();
	}
}
