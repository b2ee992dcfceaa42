/* Stand-in for the QuickSDK host framework's class com.quicksdk.ex.ExUtils. */
package com.quicksdk.ex;

import android.util.Log;

public class ExUtils
{
	public static void printThrowableInfo(Throwable e)
	{
		Log.e("QuickSDK", Log.getStackTraceString(e));
	}
}
