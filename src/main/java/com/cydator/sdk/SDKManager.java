/*
 * Keeps one shared aggregator state for the game: init stores the game's Activity and its
 * SuperSYInitListener, and builds SDKParams unless onAppAttachBaseContext already did. The result
 * methods turn SDK events into listener calls: onResult routes by numeric code, login success
 * always reaches the listener as code 5, and switch-account JSON is split into token and username.
 * The result methods all use the stored listener, so init has to run before any of them.
 */
package com.cydator.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合层管理类，把SDK结果转给游戏的SuperSYInitListener
 */
public class SDKManager {
	private final static String TAG = "SuperSYSDK";
	/**
	 * Created on the first getInstance call and shared by every caller, so the context, params and
	 * listener set once are seen everywhere.
	 */
	private static SDKManager instance;

	private Activity context;
	private SDKParams sdkParams;
	private SuperSYInitListener listener;

	public static SDKManager getInstance() {
		if (instance == null) {
			instance = new SDKManager();
		}
		return instance;
	}

	/**
	 * Each call replaces the context and listener, so later results reach only the newest
	 * listener. sdkParams is kept if it already exists and is otherwise read from this activity.
	 */
	public void init(Activity context, SuperSYInitListener listener) {
		this.context = context;
		this.listener = listener;
		if (sdkParams == null) {
			sdkParams = new SDKParams(context);
		}
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public void onAppCreate(Application application) {
	}

	/**
	 * Runs when the application attaches, before any activity exists, and always replaces the
	 * params; a later init then keeps these.
	 */
	public void onAppAttachBaseContext(Application application, Context base) {
		sdkParams = new SDKParams(base);
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
	}

	public void onTerminate() {
	}

	/**
	 * Codes 1 and 2 go to onInitResult, 6 to onLoginResult with null info, and 10, 11 and 33 to
	 * onPayResult; any other code is only logged. For example, onResult(11, "fail") reaches
	 * onPayResult(11, "fail").
	 */
	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult: " + code + " " + msg);
		switch (code) {
		case 1:
		case 2:
			listener.onInitResult(code, msg);
			break;
		case 6:
			listener.onLoginResult(code, msg, null);
			break;
		case 10:
		case 11:
		case 33:
			listener.onPayResult(code, msg);
			break;
		}
	}

	public void onLoginResult(String result) {
		listener.onLoginResult(5, "login success", result);
	}

	/**
	 * A malformed result or a missing "token" or "username" key throws JSONException, which is
	 * printed, and the listener is not called.
	 */
	public void onSwitchAccount(String result) {
		try {
			JSONObject json = new JSONObject(result);
			listener.onSwitchAccount(json.getString("token"), json.getString("username"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onLogout() {
		listener.onLogout();
	}
}
