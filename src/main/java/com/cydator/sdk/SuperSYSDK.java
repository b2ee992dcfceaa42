/*
 * Singleton entry point a game calls for init, login, logout, role reporting, payment and exit,
 * forwarding each call to SDKManager, SYUser or SYSdk. init must run first: it creates the SYUser
 * that login, logout and submitExtraData call, and until then that field is null. login and pay
 * hand the current activity to SDKManager before they delegate.
 */
package com.cydator.sdk;

import android.app.Activity;

/**
 * 聚合SDK对游戏的入口
 */
public class SuperSYSDK {
	private static SuperSYSDK instance;
	private SYUser user;

	public static SuperSYSDK getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null) {
			instance = new SuperSYSDK();
		}
		return instance;
	}

	public void init(Activity activity, SuperSYInitListener listener) {
		SDKManager.getInstance().init(activity, listener);
		user = new SYUser(activity);
	}

	public void login(Activity activity) {
		SDKManager.getInstance().setContext(activity);
		user.login();
	}

	public void logout() {
		user.logout();
	}

	public void submitExtraData(UserExtraData data) {
		user.submitExtraData(data);
	}

	public void pay(Activity activity, PayParams params) {
		SDKManager.getInstance().setContext(activity);
		SYSdk.getInstance().pay(params);
	}

	/** The SDK has no exit page of its own: the game shows its own. */
	public void exit(Activity activity, SuperSYExitListener listener) {
		listener.onGameExit();
	}
}
