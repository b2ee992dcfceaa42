/*
 * Requests GM permission for the role's server as soon as a presenter is built, with the presenter
 * as the callback. A status of 1 shows the GM floating ball once, guarded by the shared flag in
 * BTSDKConstants; other results are only logged.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;

public class GMPresenter implements RequestCallback {
	Context context;
	RoleInfo info;
	public GMPresenter(Context c,RoleInfo i){
		context=c;
		info=i;
		HttpManager.initGM(2, context, this, info.getServerID(), BTSDKConstants.getChannelId(), BTSDKConstants.appId, BTSDKConstants.appKey);
	}
public static void init(Context c,RoleInfo i){
	new GMPresenter(c, i);
}
	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		if(1==resultItem.getIntValue("status")){
			// The flag stops a repeated init from adding a second ball.
			if(!BTSDKConstants.isGMInit()){
				ViewManager.getInstance().showGMBall(context);//有gm权限,展示gm悬浮球
				BTSDKConstants.setGMInit(true);
			}
		}else{
			Log.e("bisdk", "gm权限初始化失败,原因是:"+resultItem.getString("msg"));
		}
		
	}

	@Override
	public void onError(int what, String error) {
		// Setting the flag on error means any later success skips showing the ball.
		BTSDKConstants.setGMInit(true);
		Log.i("bisdk", "gm权限初始化失败,原因是:"+error);
		
	}
}
