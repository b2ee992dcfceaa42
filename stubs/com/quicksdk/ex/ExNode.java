/* Stand-in for the QuickSDK host framework's class com.quicksdk.ex.ExNode. */
package com.quicksdk.ex;

public enum ExNode
{
	LOGIN, LOGOUT
}
