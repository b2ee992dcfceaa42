/*
 * String helper that returns true for null, empty, or whitespace-only text such as "  ".
 */
package com.cydator.sdk;

public class SDKTools {
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
