/*
 * Forwards SDK events (start-up, account registration, login success) to TrackingUtils for each
 * statistics entry from BTSDKConstants whose type is "1". Each method does nothing when that array
 * is null. A method makes one TrackingUtils call per matching entry, so two type-"1" entries mean
 * two calls.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.util.Log;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.StatisticalModel;

/**
 * 统计集中管理类
 */
public class StatisticalUtl {
	
	/***
	 * 初始化统计
	 *
	 * @param mContext
	 * @param appIdAndChannel
	 */
	public static void init(Context mContext,String appIdAndChannel) {
		if(BTSDKConstants.getStatiscalArray() != null) {
			for (StatisticalModel s : BTSDKConstants.getStatiscalArray()) {
				if("1".equals(s.getType())){
					Log.i("SYSdk", "init tracking");
					// Only init uses the entry's key, passing it with the combined app id and
					// channel string.
					TrackingUtils.initTracking(mContext,s.getKey(),appIdAndChannel);
				}
			}
		}
	}

	/***
	 * 设置注册账号
	 *
	 * @param userName
	 */
	public static void setRegisterWithAccountID(String userName) {
		if(BTSDKConstants.getStatiscalArray() != null) {
			for (StatisticalModel s : BTSDKConstants.getStatiscalArray()) {
				if("1".equals(s.getType())){
					Log.i("SYSdk", "setRegisterWithAccountID");
					TrackingUtils.setRegisterWithAccountID(userName);
				}
			}
		}
	}
	
	/**
	 * 登陆成功
	 * 标识账号信息
	 * @param userName
	 */
	public static void setLoginSuccessBusiness(String userName) {
		if(BTSDKConstants.getStatiscalArray() != null) {
			for (StatisticalModel s : BTSDKConstants.getStatiscalArray()) {
				if("1".equals(s.getType())){
					Log.i("SYSdk", "setLoginSuccessBusiness");
					// Gets the same user name that setRegisterWithAccountID would receive.
					TrackingUtils.setLoginSuccessBusiness(userName);
				}
			}
		}
	}

}
