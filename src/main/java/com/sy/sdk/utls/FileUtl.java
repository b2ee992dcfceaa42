/*
 * File helpers: creating files, copying a stream to a path, storing the current account JSON in
 * the app's private files directory and reading it and an older-format file back, and saving a
 * bitmap of a view to external storage. saveAccount and read are both static synchronized, so they
 * share the class lock and a read cannot run while an account write is in progress.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtl {
	private static final String ACCOUNT_FILE = "sy_account";
	// 旧版本缓存, 内容为: 用户名;密码;用户ID;手机
	private static final String ACCOUNT_FILE_OLD = "sy_account_old";

	public static File createFile(String dir, String name) throws IOException {
		File file = new File(dir, name);
		// Parent folders are created first; createNewFile leaves an existing file and its contents
		// untouched.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	public static void inputstreamToFile(InputStream in, String path) throws IOException {
		// The target is truncated and rewritten; the input stream is closed in finally even when
		// writing fails, so the caller hands ownership of it to this method.
		try (OutputStream out = new FileOutputStream(path)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}

	public static synchronized void saveAccount(Context context, String json) {
		// Each save replaces the whole file with the new JSON.
		try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), ACCOUNT_FILE))) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getAccount(Context context) {
		return read(new File(context.getFilesDir(), ACCOUNT_FILE));
	}

	public static String getAccountOld(Context context) {
		return read(new File(context.getFilesDir(), ACCOUNT_FILE_OLD));
	}

	private static synchronized String read(File file) {
		if (!file.exists()) {
			// A missing file and a read error both give an empty string, so callers cannot tell
			// them apart.
			return "";
		}
		try (InputStream in = new FileInputStream(file)) {
			return CharUtil.convertStreamToString(in);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 把view截图保存到 SD卡/SYSDK/img_account.png
	 */
	public static void cutScreen(Context context, View view) {
		// A view that has not been laid out has zero size, which Bitmap.createBitmap rejects, so
		// it is first measured with the screen size as an upper bound and laid out at the origin.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			// 尚未布局时按屏幕大小先测量布局
			android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
			view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(Environment.getExternalStorageDirectory(), "SYSDK/img_account.png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The media scanner is told about the file so gallery apps list it; every call
			// overwrites the same file, and a failed write is only logged.
			MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
		} catch (IOException e) {
			Log.e("SYSDK", "cutScreen failed", e);
		}
	}
}
