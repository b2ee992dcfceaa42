/*
 * Reads settings from a properties file in the app's assets once, in the constructor, and serves
 * them by key. If the file is missing or unreadable, the error is only printed and the lookups
 * return null.
 */
package com.cydator.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * SDK参数，读取assets/super_sy_config.properties
 */
public class SDKParams {
	private final Properties configs = new Properties();

	public SDKParams(Context context) {
		try {
			InputStream in = context.getAssets().open("super_sy_config.properties");
			configs.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getString(String key) {
		return configs.getProperty(key);
	}

	public Boolean getBoolean(String key) {
		String value = configs.getProperty(key);
		// Null when the key is absent; otherwise true only for "true" in any letter case, so "yes"
		// or "1" gives false.
		return value == null ? null : Boolean.valueOf(value);
	}
}
