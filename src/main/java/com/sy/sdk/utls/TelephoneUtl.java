/*
 * Collects device identifiers and build details. getImei falls back to getAndroidId when the IMEI
 * read throws or is empty, and getAndroidId falls back in turn to a random UUID saved once in the
 * SYSharedPreferences file, so the id returned is never empty and the UUID fallback stays the same
 * until app data is cleared.
 */
package com.sy.sdk.utls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.UUID;

public class TelephoneUtl {

	/**
	 * 设备号: IMEI, 取不到时用 ANDROID_ID
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getImei(Context context) {
		String imei = null;
		try {
			// getDeviceId throws SecurityException without phone-state permission; the exception
			// is swallowed so the ANDROID_ID fallback applies.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// 未授权 READ_PHONE_STATE 或 Android 10 以上
		}
		return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
	}

	/**
	 * ANDROID_ID, 取不到时用保存在 SharedPreferences 里的 UUID
	 */
	@SuppressLint("HardwareIds")
	public static synchronized String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences("SYSharedPreferences", Context.MODE_PRIVATE);
			id = sp.getString("IMEI", "");
			if (id.isEmpty()) {
				// A 32-character hex string once dashes are removed; commit writes synchronously
				// and the method is synchronized, so concurrent or later calls read the same
				// stored value.
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("IMEI", id).commit();
			}
		}
		return id;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceBrandName() {
		// Returns the manufacturer, which may differ from the brand above.
		return Build.MANUFACTURER;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getMac_() {
		StringBuilder builder = new StringBuilder();
		try {
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
			if (mac != null) {
				for (byte b : mac) {
					// Each byte becomes an uppercase hex pair joined by colons, e.g. 0x0A and 0xFF
					// give "0A:FF"; no wlan0 interface or no hardware address gives an empty
					// string.
					builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
}
