/*
 * Static helpers used by the SDK screens. They read a channel suffix from the installed APK's
 * META-INF entries, copy text to the clipboard on the UI thread, and request only the permissions
 * that are not yet granted. They also check role info and show a toast for the first missing
 * field, match phone and ID-card text against fixed patterns, and format times to the minute.
 */
package com.sy.sdk.utls;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sy.sdk.model.RoleInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BeanUtl {
	// 多渠道打包时写入apk的渠道标记: META-INF/syext_<ext>
	private static final String META_INF_EXT = "META-INF/syext_";

	/**
	 * Walks the APK's zip entries in order and returns the text after the prefix for the first
	 * entry that matches; for example, "META-INF/syext_abc" gives "abc". Returns "" when there is
	 * no source path, no matching entry, or the APK cannot be read.
	 */
	public static String getExtFormMetaInf(Activity activity) {
		String apk = activity.getApplicationInfo().sourceDir;
		if (apk == null) {
			return "";
		}
		// try-with-resources closes the zip file on the early return as well.
		try (ZipFile zipFile = new ZipFile(apk)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(META_INF_EXT)) {
					return name.substring(META_INF_EXT.length());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The copy is posted to the UI thread, so when this is called from another thread it returns
	 * before the clipboard changes.
	 */
	public static void setClipboard(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CopyToClipboard(activity, text);
			}
		});
	}

	public static void CopyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
		// Below API 23 permissions are granted at install time, so nothing is requested.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		List<String> denied = new ArrayList<>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		// When every permission is already granted, requestPermissions is not called at all.
		if (!denied.isEmpty()) {
			activity.requestPermissions(denied.toArray(new String[0]), requestCode);
		}
	}

	/**
	 * @return true: 角色信息不完整(并提示缺少的项)
	 */
	public static boolean checkObjIsEmpty(Activity activity, RoleInfo roleInfo) {
		// Fields are checked in order and only the first missing one is reported; a null roleInfo
		// stops before any field is read.
		String msg = null;
		if (roleInfo == null) {
			msg = "角色信息不能为空";
		} else if (TextUtils.isEmpty(roleInfo.getUserNAME())) {
			msg = "用户名不能为空";
		} else if (TextUtils.isEmpty(roleInfo.getServerNAME())) {
			msg = "区服名称不能为空";
		} else if (TextUtils.isEmpty(roleInfo.getRoleID())) {
			msg = "角色ID不能为空";
		} else if (TextUtils.isEmpty(roleInfo.getRoleNAME())) {
			msg = "角色名称不能为空";
		}
		ToastUtls.getInstance().showToast(activity, msg);
		return msg != null;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean checkIsMobile(String mobile) {
		// Eleven digits: 1, then 3 to 9, then nine more digits. "13812345678" matches;
		// "12812345678" and anything with a leading space do not.
		return mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean checkIsIDcard(String idCard) {
		// Either exactly 15 digits, or 17 digits followed by a digit, X or x, for 18 characters in
		// total.
		return idCard.matches("^\\d{15}$|^\\d{17}[\\dXx]$");
	}

	public static String formatDateMin(long time) {
		// Uses the device's default time zone; Locale.CHINA only affects the formatting symbols.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
