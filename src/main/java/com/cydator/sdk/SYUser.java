/*
 * Initializes the SYSdk singleton with SDKManager's parameters when constructed, then forwards
 * login, logout and extra-data submission to it.
 */
package com.cydator.sdk;

import android.app.Activity;

import com.cydator.sdk.utils.Arrays;

/**
 * SDK逻辑调用入口，这里列举的是常见方法。
 */
public class SYUser extends UserAdapter implements IUser {
	/**
	 * isSupportMethod matches names against this array, so an overridden method absent here is
	 * reported as unsupported.
	 */
	public String[] supportedMethods = {"login","logout","submitExtraData"};
	public SYUser(Activity context) {

		// 此处是具体的SDK实现入口，在此处进行初始化
		SYSdk.getInstance().initSDK(SDKManager.getInstance().getSDKParams());
		
	}


	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		SYSdk.getInstance().login();
	}
	
	@Override
	public void logout() {
		SYSdk.getInstance().logout();
	}
	
	@Override
	public void submitExtraData(UserExtraData data) {
		SYSdk.getInstance().submitExtraData(data);
	}

}
