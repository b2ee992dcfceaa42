// Stand-in for the org.wlf FileDownloader library, which no registry serves.
package org.wlf.filedownloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.file_download.base.HttpFailReason;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileDownloader {
	private static final int TIMEOUT = 15000;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Map<String, DownloadFileInfo> files = new ConcurrentHashMap<>();
	private static ThreadPoolExecutor executor;
	private static String downloadDir;
	private static int retryTimes;

	public static void init(String dir, int taskSize, int retry) {
		new File(dir).mkdirs();
		downloadDir = dir;
		retryTimes = retry;
		executor = new ThreadPoolExecutor(taskSize, taskSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
	}

	public static String getDownloadDir() {
		return downloadDir;
	}

	public static void start(final String url, final OnFileDownloadStatusListener listener) {
		executor.execute(() -> {
			String name = Uri.parse(url).getLastPathSegment();
			DownloadFileInfo info = name == null ? null : new DownloadFileInfo(new File(downloadDir, name));
			FileDownloadStatusFailReason reason = new FileDownloadStatusFailReason(FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, null);
			if (info != null) {
				files.put(url, info);
				for (int i = 0; i <= retryTimes; i++) {
					try {
						download(url, info, listener);
						handler.post(() -> listener.onFileDownCompleted(info));
						return;
					} catch (FileDownloadStatusFailReason e) {
						reason = e;
					}
				}
			}
			FileDownloadStatusFailReason failReason = reason;
			handler.post(() -> listener.onFileDownFailed(url, info, failReason));
		});
	}

	public static void delete(String url, boolean deleteDownloadedFileInPath, Runnable onDeleted) {
		// Removes the record and file at once on the calling thread and then runs onDeleted; the
		// library's delete takes a listener and does the work in the background.
		DownloadFileInfo info = files.remove(url);
		if (deleteDownloadedFileInPath && info != null) {
			info.file.delete();
		}
		if (onDeleted != null) {
			onDeleted.run();
		}
	}

	private static void download(String url, DownloadFileInfo info, OnFileDownloadStatusListener listener)
			throws FileDownloadStatusFailReason {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new FileDownloadStatusFailReason(HttpFailReason.TYPE_UNKNOWN, null);
				}
				info.fileSize = conn.getContentLengthLong();
				info.downloadedSize = 0;
				if (info.fileSize > new File(downloadDir).getUsableSpace()) {
					throw new FileDownloadStatusFailReason(FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL, null);
				}
				long start = System.currentTimeMillis();
				long last = 0;
				// Each attempt writes the file from byte zero; the library resumes a partly
				// downloaded file instead.
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(info.file)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1; ) {
						out.write(buf, 0, n);
						info.downloadedSize += n;
						long now = System.currentTimeMillis();
						if (now - last >= 500 || info.downloadedSize == info.fileSize) {
							last = now;
							float speed = info.downloadedSize / 1.024f / Math.max(1, now - start);
							long remaining = (long) ((info.fileSize - info.downloadedSize) / 1024 / speed);
							handler.post(() -> listener.onFileDownloading(info, speed, remaining));
						}
					}
				}
			} finally {
				conn.disconnect();
			}
		} catch (MalformedURLException e) {
			throw new FileDownloadStatusFailReason(FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, e);
		} catch (SocketTimeoutException e) {
			throw new FileDownloadStatusFailReason(HttpFailReason.TYPE_NETWORK_TIMEOUT, e);
		} catch (ConnectException | UnknownHostException e) {
			throw new FileDownloadStatusFailReason(HttpFailReason.TYPE_NETWORK_DENIED, e);
		} catch (IOException e) {
			throw new FileDownloadStatusFailReason(HttpFailReason.TYPE_UNKNOWN, e);
		}
	}
}
