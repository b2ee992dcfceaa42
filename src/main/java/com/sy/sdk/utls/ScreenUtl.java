/*
 * Reads screen size, orientation, dp conversion and status bar height from a context's Resources;
 * getInstance makes a new instance on each call.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ScreenUtl {
	private Resources resources;

	private ScreenUtl(Context context) {
		resources = context.getResources();
	}

	public static ScreenUtl getInstance(Context context) {
		return new ScreenUtl(context);
	}

	public static boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public int getScreenWidth() {
		return resources.getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return resources.getDisplayMetrics().heightPixels;
	}

	public int dip2px(float dpValue) {
		// Adding 0.5 before the cast rounds to nearest, e.g. 20dp at density 2.625 is 52.5, plus
		// 0.5 gives 53.
		return (int) (dpValue * resources.getDisplayMetrics().density + 0.5f);
	}

	public int getStatusBarHeight() {
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		// Zero when the system status_bar_height dimension is not found.
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}
}
