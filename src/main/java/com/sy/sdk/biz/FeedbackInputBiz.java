/*
 * Builds the list of feedback question types on a new background thread and delivers it through a
 * handler to the thread that created this object. The first type is pre-checked so the form starts
 * with a selection.
 */
package com.sy.sdk.biz;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.sy.sdk.able.FeedbackInputAble;
import com.sy.sdk.able.QuestionCallback;
import com.sy.sdk.model.QuestionModel;
import com.sy.sdk.model.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInputBiz implements FeedbackInputAble {
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		};
	};
	
	@Override
	public void construction(ResultItem resultItem,QuestionCallback<QuestionModel> callback) {	
		new MyThread(resultItem, callback).start();
	}
	
	private class MyThread extends Thread{
		/**
		 * Each construction call gets its own thread and its own list.
		 */
		private ArrayList<QuestionModel> models=new ArrayList<QuestionModel>();
		private ResultItem resultItem;
		private QuestionCallback<QuestionModel> callback;
		public MyThread(ResultItem data,QuestionCallback<QuestionModel> listener) {
			this.resultItem=data;
			this.callback=listener;
		}
		
		@Override
		public void run() {
			if (null != resultItem) {
				List<ResultItem> items = resultItem.getItems("type");
				if (null != items) {
					for (ResultItem item : items) {
						QuestionModel   model=new QuestionModel();
						model.setId(item.getIntValue("id"));
						model.setName(item.getString("name"));
						models.add(model);
					}
					// Only the first entry is marked, e.g. types [A, B] give A checked and B
					// unchecked.
					if (!models.isEmpty()) {
						models.get(0).setChecked(true);
					}
					// No callback is made when resultItem or its "type" list is null.
					handler.post(new Runnable() {						
						@Override
						public void run() {
							if (callback!=null) {
								callback.onCall(models);
							}
						}
					});
				}
			}
			super.run();
		}
	}
}
