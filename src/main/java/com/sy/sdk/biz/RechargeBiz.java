/*
 * Converts recharge record items into RechargeModel objects, each tagged with the given app name,
 * and calls the callback synchronously on the calling thread. The nested thread class builds
 * models from a different set of keys and posts its callback through handler to the thread that
 * created this object.
 */
package com.sy.sdk.biz;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sy.sdk.able.RechargeAble;
import com.sy.sdk.able.RechargeStructreCallback;
import com.sy.sdk.model.RechargeModel;
import com.sy.sdk.model.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class RechargeBiz implements RechargeAble {
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	@Override
	public void structure(List<ResultItem> resultItems,	final	RechargeStructreCallback callback, String appName) {
			// A null list means no callback; an empty list gives an empty one.
			if (null != resultItems) {
				List<RechargeModel> models=new ArrayList<RechargeModel>();
				for (ResultItem resultItem : resultItems) {
					RechargeModel model=new RechargeModel();
					model.setAmount(resultItem.getString("money"));
					model.setGameName(appName);
					// orderid and status are read as integers, while create_time is kept as its
					// raw string.
					model.setOrderid(resultItem.getIntValue("orderid"));
					model.setState(resultItem.getIntValue("status"));
					String createTime = resultItem.getString("create_time");
					// A missing or empty create_time leaves the model's default time.
					if (!TextUtils.isEmpty(createTime)) {
						try {
							model.setTime(createTime);
						} catch (ClassCastException e) {
							e.printStackTrace();
						}
					}
					models.add(model);
				}
				callback.onStructure(models);
			}		
	}
	class MyThread extends Thread{
		List<ResultItem> resultItems;
		RechargeStructreCallback callback;
		public MyThread(List<ResultItem> resultItems,
				RechargeStructreCallback callback) {
			super();
			this.resultItems = resultItems;
			this.callback = callback;
		}
		@Override
		public void run() {
			if (null != resultItems) {
				final 	List<RechargeModel> models=new ArrayList<RechargeModel>();
				// Unlike structure, reads the amount, State and time keys, and builds the list off
				// the calling thread.
				for (ResultItem resultItem : resultItems) {
					RechargeModel model=new RechargeModel();
					model.setAmount(resultItem.getString("amount"));
					model.setGameName(resultItem.getString("appname "));
					model.setOrderid(resultItem.getIntValue("orderid"));
					model.setState(resultItem.getIntValue("State"));
					String time = resultItem.getString("time");
					if (!TextUtils.isEmpty(time)) {
						try {
							model.setTime(time);
						} catch (ClassCastException e) {
							e.printStackTrace();
						}
					}
					models.add(model);
				}
				// models is final so the posted Runnable can capture it; the callback then runs on
				// handler's looper.
				handler.post(new Runnable() {					
					@Override
					public void run() {
						callback.onStructure(models);
					}
				});
			}
			
			super.run();
		}
		
	}
}
