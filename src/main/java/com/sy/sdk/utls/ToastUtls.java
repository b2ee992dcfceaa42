/*
 * Shows a short toast from any thread: null or empty messages are dropped, on the main thread it
 * shows at once and otherwise it is posted to the main looper, always with the application
 * context.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtls {
	private static ToastUtls instance = new ToastUtls();

	public static ToastUtls getInstance() {
		return instance;
	}

	public void showToast(final Context context, final String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
