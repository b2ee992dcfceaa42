/*
 * Downloads a file over HTTP on a new thread into a directory for the product, reporting through
 * Handler message codes. Code 2 is sent once the total size is known and code 3 after each read.
 * Code 5 means the file is complete and has been renamed to the requested name, code 4 carries an
 * exception message, and code 6 means the download was cancelled. The downloading flag turns away
 * new starts while a download runs. cancel sets a flag that the loop checks after each write, and
 * the getters expose progress in KB.
 */
package com.quicksdk.download;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader
{
	private static final String logTag = "BaseLib U";

	private Activity activity;
	private Handler handler;

	/**
	 * Shared between the download thread and callers of startDownload and cancel.
	 */
	private volatile boolean downloading = false;
	private volatile boolean cancelled = false;
	public String apkFileName = "";
	private String saveDir = "";

	private int totalSizeKb = 0;// 总大小
	private int downloadedKb = 0;// 已下载大小

	public ApkDownloader(Activity activity, Handler handle)
	{
		this.activity = activity;
		handler = handle;
		saveDir = getSaveDir();
	}

	/**
	 * 开始下载
	 *
	 * @param downloadUrl
	 *            远程地址
	 * @param apkName
	 *            Apk名称
	 */
	public final void startDownload(final String downloadUrl,
									final String apkName)
	{
		// A call made while a download is running is ignored.
		if (downloading)
		{
			return;
		}
		downloading = true;

		new Thread()
		{
			@Override
			public final void run()
			{
				try
				{
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// 禁止压缩下载
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.connect();

					// getContentLength returns -1 when the length is unknown, so the total becomes
					// 0, since -1 / 1024 is 0 in integer division.
					int totalSize = conn.getContentLength();
					totalSizeKb = totalSize / 1024;
					handler.sendMessage(handler.obtainMessage(2));

					InputStream is = conn.getInputStream();// 获取输入流

					// Writes to a temporary name based on the current time, and renames the file
					// to apkName only when the stream ends.
					apkFileName = System.currentTimeMillis() + ".apk";// 文件名
					File file = new File(saveDir, apkFileName);
					FileOutputStream fos = new FileOutputStream(file);// 获取输出流
					int downloadSize = 0;
					byte[] buf = new byte[512];
					int numread = 0;
					while (true)
					{
						numread = is.read(buf);
						downloadSize += numread;
						downloadedKb = downloadSize / 1024;
						// 更新进度
						handler.sendMessage(handler.obtainMessage(3));
						if (!(numread > 0))
						{
							// End of stream: the file gets the requested name and code 5 is sent.
							file.renameTo(new File(saveDir, apkName));
							handler.sendEmptyMessage(5);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
						// Cancel is checked only after a chunk is written, so up to 512 more bytes
						// may be written.
						if (cancelled)
						{
							break;
						}
					}
					if (cancelled)
					{
						// Deletes the temporary file and resets the flag, so the next download
						// does not stop at once, then sends code 6.
						file = new File(saveDir, apkFileName);
						if (file.exists())
						{
							file.delete();
						}
						cancelled = false;
						handler.sendEmptyMessage(6);
					}

					fos.close();
					is.close();

				} catch (Exception ex)
				{
					Log.e(logTag, "beginDownload ex");
					ExUtils.printThrowableInfo(ex);
					handler.sendMessage(handler.obtainMessage(4,
							ex.getMessage()));
					// 下载失败 删除文件
					File file = new File(saveDir, apkFileName);
					if (file.exists())
					{
						file.delete();
					}
				} finally
				{
					Log.d(logTag, "download finish");
					// Cleared in finally, so a new download can start after completion,
					// cancellation or an error.
					downloading = false;
				}
			}
		}.start();
	}

	public final void cancel()
	{
		cancelled = true;
	}

	public final int getDownloadedKb()
	{
		return downloadedKb;
	}

	public final int getTotalSizeKb()
	{
		return totalSizeKb;
	}

	/**
	 * 删除APK文件
	 */
	private void deleteApkFile()
	{
		File file = new File(saveDir, apkFileName);
		if (file.exists())
		{
			file.delete();
		}
	}

	/**
	 * 获取保存APK文件的路径
	 */
	public final String getSaveDir()
	{
		// Uses external storage when it is mounted and the app cache directory otherwise, under
		// /gameApk/ and the product code, and creates the directory if it is missing.
		String path = "/gameApk/" + AppConfig.getInstance().getProductCode();
		String saveDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			saveDir = Environment.getExternalStorageDirectory() + path;
		} else
		{
			saveDir = activity.getCacheDir() + path;
		}
		File file = new File(saveDir);
		if (!file.exists())
		{
			file.mkdirs();
		}

		return saveDir;
	}
}
