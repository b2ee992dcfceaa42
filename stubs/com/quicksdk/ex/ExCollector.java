/* Stand-in for the QuickSDK host framework's class com.quicksdk.ex.ExCollector (the real one uploads the error). */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector
{
	public static void reportError(Throwable e, ExNode node)
	{
		Log.e("QuickSDK", "error at " + node + ": " + e);
	}
}
