/*
 * Runs SDK start-up: it fetches the interface address map with up to five tries, hands it to
 * UrlThread, then settles the channel value ext before calling the subclass's onGetExtSuccess. ext
 * comes from shared preferences when it is stored and not "0", else from the package meta-inf,
 * else from a config XML read on a new thread. Every failure path shown ends in
 * CallbackManager.initCallback.initDefeated(-2) on the UI thread. The activity is kept in a static
 * field set by the constructor and shared by getExt and the callbacks.
 */
package com.sy.sdk.biz;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.OnGetChannelCallback;
import com.sy.sdk.able.OnGetUrlMapSuccessCallback;
import com.sy.sdk.able.OnUrlResultCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.SdkConfig;
import com.sy.sdk.model.UrlThread;
import com.sy.sdk.resloader.ReadConfig;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract  class SYSdkBiz implements OnGetUrlMapSuccessCallback ,
OnUrlResultCallback{
	private static final String TAG = "SYSDK";
	private String appId;
	/**
	 * Counts failed address requests; reset to 0 after the fifth failure so a later getExt starts
	 * a fresh count.
	 */
	private int questTime = 0;
	
    public SYSdkBiz(Activity activity, String appId) {
        SYSdkBiz.activity = activity;
        this.appId = appId;
    }

    /**
     * Static, so a second instance replaces the activity that every instance uses.
     */
    private static Activity activity ;
    /**
     * Returns at once; the outcome arrives later through onGetExtSuccess or initDefeated.
     */
    public void getExt(){
    	getUrlMap(activity, this);
    }
    /**
	 * 获取接口地址
	 * @param activity
	 * @param onUrlMapCallback
	 */
	private void getUrlMap(final Activity activity, final OnGetUrlMapSuccessCallback onUrlMapCallback) {
			HttpManager.getUrlMap(GETURL, activity, new RequestCallback() {		
				@Override
				public void onSuccess(int what, ResultItem resultItem) {
					// A status other than 1 fails start-up at once; only network errors are
					// retried.
					if (1 != resultItem.getIntValue("status")) {
						Log.e(TAG, "获取接口地址时返回出错...");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CallbackManager.initCallback
								.initDefeated(-2);
							}
						});
					} else {
						ResultItem item = resultItem.getItem("data");
						if (null != onUrlMapCallback) {
							onUrlMapCallback.onGetUrlMapSuccess(item);
						}					
					}
				}

				@Override
				public void onError(int what, String error) {
					questTime++;
					// Errors 1 to 4 each re-issue the request and the fifth gives up, so at most
					// five requests go out per cycle.
					if (questTime != 5) {
						Log.i(TAG, "重试 第"+questTime+"次....");
						getUrlMap(activity, onUrlMapCallback);
					}else {
						Log.i(TAG, "获取接口地址时网络出错...");		
						questTime=0;//重新 从0开始
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CallbackManager.initCallback
								.initDefeated(-2);
							}
						});	
					}			
				}	
			});	 
	}

	 /**
	  * 获取渠道号
	  * @param context
	  * @param onGetChannelCallback      接口回调
	  * @param gameid      游戏id
	  */				
	 private void getChannelFromXml(final Activity context,final OnGetChannelCallback onGetChannelCallback,final String gameid){
		 // The config is read off the UI thread, and the callback is invoked on that same thread.
		 new Thread(){
				@Override
				public void run() {
						// With no callback the config file is not read at all.
						if (onGetChannelCallback!=null) {
							try {																	
							SdkConfig  sdkConfig = ReadConfig.initConfigModle(context, gameid);
							// A null config and parser errors are both reported as XML errors.
							if (sdkConfig==null) {//读取渠道号失败
								onGetChannelCallback.onGetChannelError(XML);
							}else {//成功
								onGetChannelCallback.onGetChannelSuccess(XML,sdkConfig.getChannelID());
							}	
							} catch (ParserConfigurationException e) {
								onGetChannelCallback.onGetChannelError(XML);
								e.printStackTrace();
							} catch (SAXException e) {
								e.printStackTrace();
								onGetChannelCallback.onGetChannelError(XML);
							}							
							super.run();
						}				
				}
			}.start();
	}
	 
	/**
	 * By error code, NETWORK falls back to reading the XML config with this same callback, XML
	 * ends start-up with an error, and CLIPBOARD is ignored.
	 */
	private OnGetChannelCallback callback = new OnGetChannelCallback() {
		
		@Override
		public void onGetChannelSuccess(int what, String str) {
			Log.i(TAG, "onGetChannelSuccess str is " + str);
			// 此处是成功的回调
			onGetExtSuccess(str);
		}
		
		@Override
		public void onGetChannelError(int what) {
			//获取不到值
			switch (what) {
			case CLIPBOARD:
				break;
			case NETWORK: //网络
				getChannelFromXml(activity, callback, appId);
				break;
			case XML://不联网
				doCallbackError();//结束
				break;
			}
		}
	};
	
    private static final int NETWORK = 5;
    private static final int XML = 6;
    private static final int GETURL = 2;
    private static final int GETCHANNELID = 3;
    private static final int CLIPBOARD = 4;
    
    private void doCallbackError() {
		// With no activity, no failure is reported.
		if (activity!=null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CallbackManager.initCallback.initDefeated(-2);
				}
			});
		}
	}

	@Override
	public void onGetUrlMapSuccess(ResultItem item) {
		// This object is passed to UrlThread as its OnUrlResultCallback.
		new UrlThread(item, this).start();
	}

	/**
	 * A stored ext of "0" counts as missing, the same as empty, so for example a stored "0" leads
	 * on to the meta-inf check.
	 */
	@Override
	public void onUrlResult() {	
		//成功获取 渠道
		if (!TextUtils.isEmpty(BtWanSharedPreferencesUtl.getInstance().getExt())&&(!TextUtils.equals("0", BtWanSharedPreferencesUtl.getInstance().getExt()))) {
			//		已获取过  直接使用
			onGetExtSuccess(BtWanSharedPreferencesUtl.getInstance().getExt());
		}else {
			//重新获取
			// 如果 ext 为空，尝试获取 meta_inf 。如果 meta_inf 不为空，就使用它
			String ext = BeanUtl.getExtFormMetaInf(activity);
			Log.w(TAG, "getExtFormMetaInf ext is "+ ext);
			// A meta-inf value wins; the XML config is read only when meta-inf gives an empty
			// value.
			if (TextUtils.isEmpty(ext)) {
				//为空
				getChannelFromXml(activity, new OnGetChannelCallback() {		
					@Override
					public void onGetChannelSuccess(int what, String str) {
						onGetExtSuccess(str);
					}			
					@Override
					public void onGetChannelError(int what) {
						doCallbackError();//结束
					}
				},appId);			
			}else {
				//不为空
				onGetExtSuccess(ext);
			}	
		
		}
	}

	/**
	 * Receives the final channel value; on the XML path it runs on the background reading thread,
	 * not the UI thread.
	 */
	public abstract void onGetExtSuccess(String ext);
 
}
