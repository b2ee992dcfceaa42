/* Stand-in for the QuickSDK host framework's class com.quicksdk.net.Connect: hands the user straight to the notifier (the real one verifies the token with QuickSDK's server). */
package com.quicksdk.net;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class Connect
{
	private static final Connect instance = new Connect();

	public static Connect getInstance()
	{
		return instance;
	}

	public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier)
	{
		if (notifier != null)
		{
			notifier.onSuccess(userInfo);
		}
	}

	public void login(Activity activity, UserInfo userInfo, SwitchAccountNotifier notifier)
	{
		if (notifier != null)
		{
			notifier.onSuccess(userInfo);
		}
	}
}
