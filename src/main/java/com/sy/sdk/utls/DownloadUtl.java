/*
 * Static front for FileDownloader: init points it at the app's external Downloads files folder
 * with a task count and retry count, after which downloads are started and deleted by URL.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.os.Environment;

import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class DownloadUtl {
	private static DownloadUtl instance = new DownloadUtl();

	public static DownloadUtl getInstance() {
		return instance;
	}

	public static void initFileDownloader(Context context, int taskSize, int retryTimes) {
		// Must run before startDownFile or ApkUtl.installApp, which rely on the executor and
		// directory set here.
		FileDownloader.init(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), taskSize,
				retryTimes);
	}

	public static void startDownFile(String url, OnFileDownloadStatusListener listener) {
		FileDownloader.start(url, listener);
	}

	public void deleteDownloadFile(String url, Runnable onDeleted) {
		FileDownloader.delete(url, true, onDeleted);
	}
}
