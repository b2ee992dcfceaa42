/*
 * Keeps the SDK's callbacks in static fields shared by the whole process, one slot per kind,
 * except rating-submit callbacks, which are collected in a set so several can listen at once.
 * Setters and register methods only store the reference, replacing any earlier one, and getters
 * return null until something is stored. The fields are public, so other code, such as the dialog
 * teardown, reads them directly and must check for null itself.
 */
package com.sy.sdk.ui.manager;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.GMSendPropCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnDataChangeListener;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.OnRatingSubmitCallback;
import com.sy.sdk.able.OnSwitchCallback;
import com.sy.sdk.able.PayCallback;

import java.util.HashSet;

public class CallbackManager {

	public static LoginCallback loginCallback;
	public static ExitCallback exitCallback;
	public static InitCallback initCallback;
	public static OnLogoutCallback logoutCallback;
	public static OnDataChangeListener onDataChangeListener;
	public static PayCallback payCallback;
	public static GMSendPropCallback gmSendPropCallback;
	public static OnSwitchCallback onSwitchCallback;
	/**
	 * A HashSet keeps one entry per equal callback, so registering the same object twice still
	 * gives one call per dispatch, and the delivery order is not fixed.
	 */
	private static HashSet<OnRatingSubmitCallback> onRatingSubmitCallbacks;

	static{
		onRatingSubmitCallbacks = new HashSet<OnRatingSubmitCallback>();
	}

	public static LoginCallback getLoginCallback() {
		return loginCallback;
	}

	public static void setLoginCallback(LoginCallback loginCallback) {
		CallbackManager.loginCallback = loginCallback;
	}

	public static ExitCallback getExitCallback() {
		return exitCallback;
	}

	public static void setExitCallback(ExitCallback exitCallback) {
		CallbackManager.exitCallback = exitCallback;
	}

	public static InitCallback getInitCallback() {
		return initCallback;
	}

	public static void setInitCallback(InitCallback initCallback) {
		CallbackManager.initCallback = initCallback;
	}

	public static OnLogoutCallback getLogoutCallback() {
		return logoutCallback;
	}

	public static void setLogoutCallback(OnLogoutCallback logoutCallback) {
		CallbackManager.logoutCallback = logoutCallback;
	}

	public static PayCallback getPayCallback() {
		return payCallback;
	}

	public static void setPayCallback(PayCallback payCallback) {
		CallbackManager.payCallback = payCallback;
	}

	public static GMSendPropCallback getGmSendPropCallback() {
		return gmSendPropCallback;
	}

	public static void setGmSendPropCallback(GMSendPropCallback gmSendPropCallback) {
		CallbackManager.gmSendPropCallback = gmSendPropCallback;
	}


	/**
	 * Only one listener is kept: registering a second replaces the first, and passing null turns
	 * notification off.
	 */
	public static void registerOnDataChangeListener(OnDataChangeListener odcl) {
		onDataChangeListener = odcl;
	}

	public static void sendOnDataChange() {
		if (onDataChangeListener != null) {
			onDataChangeListener.onDataChange();
		}
	}

	public static OnSwitchCallback getOnSwitchCallback() {
		return onSwitchCallback;
	}

	public static void setOnSwitchCallback(OnSwitchCallback onSwitchCallback) {
		CallbackManager.onSwitchCallback = onSwitchCallback;
	}

	public static void registerOnRatingSubmitCallback(OnRatingSubmitCallback onRatingSubmitCallback) {
		onRatingSubmitCallbacks.add(onRatingSubmitCallback);
	}
	
	/**
	 * The set's iterator is fail-fast, so callbacks must not register or unregister from inside
	 * onRatingSubmit. The null check skips a null entry, which add accepts.
	 */
	public static void sendOnRatingSubmitCallback() {
		for (OnRatingSubmitCallback ratingSubmitCallback : onRatingSubmitCallbacks) {
			if (ratingSubmitCallback != null) {
				ratingSubmitCallback.onRatingSubmit();
			}
		}
	}
	/**
	 * Removal matches by equals and hashCode, so it needs the registered object or an equal one;
	 * removing an absent callback does nothing.
	 */
	public static void unRegisterOnRatingSubmitCallback(OnRatingSubmitCallback onRatingSubmitCallback) {
		onRatingSubmitCallbacks.remove(onRatingSubmitCallback);
	}
}
