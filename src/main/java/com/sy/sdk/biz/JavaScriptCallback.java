/*
 * Exposes startRequest to a WebView page so that, once payment starts, the order state is polled
 * until a result arrives or 180 seconds pass. Poll results and dismiss calls become success, fail
 * or cancel messages on mHandler, which report to CallbackManager.payCallback and close the
 * PayDialog. A separate timeout handler reports failure unless mHandler has already set finished.
 */
package com.sy.sdk.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.PayDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;

import java.util.Timer;
import java.util.TimerTask;

public class JavaScriptCallback {
	private Context context;
	private PayDialog dialog;
	public JavaScriptCallback(Context context,String orderId,PayDialog dialog) {
		super();
		this.context = context;
		this.orderId=orderId;
		this.dialog=dialog;
	}
	
	public void dismiss(){
		// Reports a cancel only while no query response has arrived; once isCallback is set,
		// dismiss stops nothing and sends nothing.
		if (!isCallback) {//取消不是回调结果
			if (timer!=null) {
				timer.cancel();
			}
			if (task!=null) {
				task.cancel();
			}
			mHandler.sendEmptyMessage(CANCLE);
		}
	}
	
	private static final int SUCCESS=1;
	private static final int FAIL=3;
	private static final int CANCLE=4;
	
	private   TimerTask task;
	private   Timer timer;
	
	private String orderId="";	
	private boolean isCallback=false;
	private boolean finished=false;//a result was given: the timeout must not give another
	
	@JavascriptInterface
	public void startRequest(){	
		new MyThread().start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// The switch runs only when payCallback is set, but finished is set and the dialog
    		// dismissed for every message.
    		if (CallbackManager.payCallback != null) switch (msg.what) {
			case SUCCESS:
				CallbackManager.payCallback.onPaySuccess();
				break;
			case FAIL:
				CallbackManager.payCallback.onPayFail("");
				break;
			case CANCLE:
				CallbackManager.payCallback.onPayCancle();
				break;
			}
    		// Keeps the 180 second timeout handler from reporting a second result.
    		finished=true;
    		dialog.dismiss();
    	};
    };    
		
	class MyThread extends Thread implements RequestCallback{

			@Override
			public void run() {
				// The timer fires first after 100 ms and then every 3000 ms, so before the timeout
				// it queries at 100, 3100, and so on up to 177100 ms, 60 times in all.
				timer=new Timer();
				task=new TimerTask() {
					
					@Override
					public void run() {
						// The timer thread only posts; each payQuery call runs on handler's
						// thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								request();
							}
						});
					}
				};
				timer.schedule(task, 100, 3000);	
				Message message=new Message();
				message.what=-1;
				// Message -1 is the 180000 ms timeout, checked against finished when it arrives.
				handler.sendMessageDelayed(message, 180000);
				super.run();
			}
			
			boolean isRequest=true;
			
			void request(){		
				isRequest=false;
				HttpManager.payQuery(1, context, this,orderId,BTSDKConstants.appKey);
			}
			
			//超时180秒
			@SuppressLint("HandlerLeak")
			Handler handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if (-1==msg.what && !finished) {
						if (timer!=null) {
							timer.cancel();
						}
						if (task!=null) {
							task.cancel();
						}
						dialog.dismiss();
						CallbackManager.payCallback.onPayFail("");
					}
					super.handleMessage(msg);
				};
			};
			@Override
			public void onSuccess(int what, ResultItem resultItem) {
				isRequest=true;
				isCallback =true;
				// Only state 1 is examined: payState 0 reports failure, payState 3 reports
				// success, and any other value leaves polling running.
				if (1==resultItem.getIntValue("state")) {
						if (resultItem.getIntValue("payState")==0) {
							if (timer!=null) {
								timer.cancel();
							}
							if (task!=null) {
								task.cancel();
							}
							mHandler.sendEmptyMessage(FAIL);
						}
						if (3==resultItem.getIntValue("payState")) {
							if (timer!=null) {
								timer.cancel();
							}
							if (task!=null) {
								task.cancel();
							}
							mHandler.sendEmptyMessage(SUCCESS);
						}
				}
			}

			@Override
			public void onError(int what, String error) {
					// Network errors leave the timer polling.
					isRequest=true;
			}
		}
}
