/*
 * Turns gift result items into GiftModel objects on a new thread for each call. The callback runs
 * on that background thread, so it must post any view changes itself.
 */
package com.sy.sdk.biz;

import com.sy.sdk.able.GiftModeStructureCallback;
import com.sy.sdk.able.GiftStructureAbe;
import com.sy.sdk.model.GiftModel;
import com.sy.sdk.model.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class GiftStructureBiz implements GiftStructureAbe{
	@Override
	public void structure(List<ResultItem> resultItems,
			GiftModeStructureCallback callback) {
		new MyThread(resultItems, callback).start();
	}
	class MyThread extends Thread{
		List<ResultItem> resultItems;
		GiftModeStructureCallback callback;
		public MyThread(List<ResultItem> resultItems,
				GiftModeStructureCallback callback) {
			super();
			this.resultItems = resultItems;
			this.callback = callback;
		}
		@Override
		public void run() {
			// A null list produces no callback, while an empty list produces an empty one.
			if (null != resultItems) {
				List<GiftModel> models=new ArrayList<GiftModel>();
				for (ResultItem item : resultItems) {
					GiftModel model=new GiftModel();
					model.setGiftName(item.getString("pack_name"));
					// pack_get_counts fills the current count and pack_counts the total.
					model.setCurrent(item.getIntValue("pack_get_counts"));
					model.setGiftNum(item.getIntValue("pack_counts"));
					model.setGiftId(item.getIntValue("id"));
					model.setStatu(item.getString("card"));
					models.add(model);
				}
				if (callback!=null) {
					callback.onStructure(models);
				}
			}
			super.run();
		}		
	}
}
