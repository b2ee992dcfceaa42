/* Stand-in for the QuickSDK host framework's class com.quicksdk.QuickSDK. */
package com.quicksdk;

import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK
{
	private static final QuickSDK instance = new QuickSDK();
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private SwitchAccountNotifier switchAccountNotifier;

	public static QuickSDK getInstance()
	{
		return instance;
	}

	public LoginNotifier getLoginNotifier()
	{
		return loginNotifier;
	}

	public QuickSDK setLoginNotifier(LoginNotifier notifier)
	{
		loginNotifier = notifier;
		return this;
	}

	public LogoutNotifier getLogoutNotifier()
	{
		return logoutNotifier;
	}

	public QuickSDK setLogoutNotifier(LogoutNotifier notifier)
	{
		logoutNotifier = notifier;
		return this;
	}

	public SwitchAccountNotifier getSwitchAccountNotifier()
	{
		return switchAccountNotifier;
	}

	public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier)
	{
		switchAccountNotifier = notifier;
		return this;
	}
}
