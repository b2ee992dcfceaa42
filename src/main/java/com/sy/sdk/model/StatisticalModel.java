/*
 * Immutable pair of key and type; BTSDKConstants keeps a shared list of these.
 */
package com.sy.sdk.model;

public class StatisticalModel {
	private String key;
	private String type;

	public StatisticalModel(String key, String type) {
		this.key = key;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}
}
