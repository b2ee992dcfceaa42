/*
 * Wraps PackageManager queries and activity launches for this app and others; getInstance builds a
 * new instance around the given context on each call, and every launch adds FLAG_ACTIVITY_NEW_TASK
 * so a non-Activity context can start it.
 */
package com.sy.sdk.utls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.wlf.filedownloader.FileDownloader;

import java.io.File;

public class ApkUtl {
	private Context context;

	private ApkUtl(Context context) {
		this.context = context;
	}

	public static ApkUtl getInstance(Context context) {
		return new ApkUtl(context);
	}

	/**
	 * 安装下载目录中的apk
	 */
	public static void installApp(String fileName, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file is resolved inside FileDownloader's download directory, which
		// FileDownloader.init sets; the package-archive MIME type sends the intent to the system
		// installer.
		intent.setDataAndType(Uri.fromFile(new File(FileDownloader.getDownloadDir(), fileName)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Empty string when the app's own package info cannot be found.
			return "";
		}
	}

	public boolean checkApp(String packageName) {
		// Installed means a versionCode of 0 or more; the -1 from checkAppVersioCode marks a
		// missing package.
		return checkAppVersioCode(packageName) >= 0;
	}

	/**
	 * @return 已安装应用的versionCode, 未安装时为-1
	 */
	public int checkAppVersioCode(String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * Starts an explicit component, so both names must match an activity the other app exposes or
	 * startActivity throws.
	 */
	public void startOtherApp(String packageName, String className) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, className));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void startOtherApp(String uri) {
		// The string is opened with ACTION_VIEW, so whichever app handles its scheme is launched.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
