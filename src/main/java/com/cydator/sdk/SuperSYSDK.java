package com.cydator.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 聚合SDK对游戏的入口
 */
public class SuperSYSDK {
	private static SuperSYSDK instance;
	private SYUser user;

	public static SuperSYSDK getInstance() {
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

	public void exit(Activity activity, final SuperSYExitListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onGameExit();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
