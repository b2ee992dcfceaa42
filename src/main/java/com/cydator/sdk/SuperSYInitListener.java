/*
 * Callback interface for SDK initialization, login, payment, account-switch and logout events;
 * three carry integer result codes.
 */
package com.cydator.sdk;

public interface SuperSYInitListener {
	//回调状态码，详情参考ISDKResultCode
	public void onInitResult(int resultCode, String msg);
	public void onLoginResult(int resultCode, String resultMsg, String info);
	public void onPayResult(int resultCode, String msg);
	public void onSwitchAccount(String sessionid, String userId);
	public void onLogout();
}
