/*
 * Connects the ronghe185 QuickSDK adapter to SuperSYSDK. init registers a listener whose callbacks
 * set the public loggedIn and initialized flags and pass results on to UserAdapter. A login or
 * account switch passes the user name as both id and name, together with the token. A logout
 * started from the SDK side is posted to the main looper, so it is checked only after any
 * UserAdapter.logout call in progress has returned.
 */
package com.quicksdk.apiadapter.ronghe185;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cydator.sdk.SDKManager;
import com.cydator.sdk.SuperSYInitListener;
import com.cydator.sdk.SuperSYSDK;
import com.quicksdk.ex.ExUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK适配器
 */
public class SdkAdapter
{
	private static class AdapterHolder
	{
		/**
		 * Holder idiom: the JVM builds the instance once, when getInstance first touches
		 * AdapterHolder.
		 */
		static SdkAdapter instance = new SdkAdapter();
	}

	public static SdkAdapter getInstance()
	{
		return AdapterHolder.instance;
	}

	public boolean loggedIn = false;
	public boolean initialized = false;
	private String tag = ActivityAdapter.TAG;

	public void init(Activity activity)
	{
		Log.d(tag, "init");
		SuperSYSDK.getInstance().init(activity, new SuperSYInitListener()
		{
			@Override
			public void onInitResult(int resultCode, String msg)
			{
				Log.d(tag, "init result " + resultCode + " " + msg);
				// Only code 1 marks the adapter initialized; code 2 clears the flag.
				initialized = resultCode == 1;
			}

			@Override
			public void onLoginResult(int resultCode, String resultMsg,
					String info)
			{
				// Every code other than 5 counts as a failure, including the 6 that
				// SDKManager.onResult forwards with null info.
				if (resultCode != 5)
				{
					UserAdapter.getInstance().loginFailed(resultMsg);
					return;
				}
				try
				{
					JSONObject json = new JSONObject(info);
					String userName = json.getString("username");
					loggedIn = true;
					initialized = false;// UserAdapter reports the next role as an exit (5) while "initialized": not after a login
					UserAdapter.getInstance().loginSuccessed(
							SDKManager.getInstance().getContext(), userName,
							userName, json.getString("token"));
				} catch (JSONException e)
				{
					// A malformed info string or a missing "username" or "token" key ends as a
					// login failure, and loggedIn is left unchanged.
					UserAdapter.getInstance().loginFailed(e);
				}
			}

			@Override
			public void onPayResult(int resultCode, String msg)
			{
				// Pay results are only logged here and nothing is forwarded.
				Log.d(tag, "pay result " + resultCode + " " + msg);
			}

			@Override
			public void onSwitchAccount(String sessionid, String userId)
			{
				loggedIn = true;
				UserAdapter.getInstance().switchAccountSuccessed(
						SDKManager.getInstance().getContext(), userId, userId,
						sessionid);
			}

			@Override
			public void onLogout()
			{
				// UserAdapter.logout notifies QuickSDK itself after SuperSYSDK.logout: notify here only for a logout
				// the SDK started (its user centre), i.e. when the user is still logged in once the call returns
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						// A non-null user after the posted delay means the logout did not come
						// through UserAdapter.logout, which would already have cleared the user.
						if (UserAdapter.getInstance().getUserInfo(null) != null)
						{
							UserAdapter.getInstance().logoutSuccessed();
						}
					}
				});
			}
		});
	}

	public static void printThrowableInfo(Throwable e)
	{
		ExUtils.printThrowableInfo(e);
	}
}
