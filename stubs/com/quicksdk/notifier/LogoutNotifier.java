/* Stand-in for the QuickSDK host framework's class com.quicksdk.notifier.LogoutNotifier. */
package com.quicksdk.notifier;

public interface LogoutNotifier
{
	void onSuccess();

	void onFailed(String message, String trace);
}
