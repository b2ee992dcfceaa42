/*
 * Converts server result items into AnnouncementModel objects synchronously and passes the whole
 * list to the callback on the calling thread.
 */
package com.sy.sdk.biz;

import android.text.TextUtils;

import com.sy.sdk.able.AnnouncementAble;
import com.sy.sdk.able.AnnouncementModelStructureCallback;
import com.sy.sdk.model.AnnouncementModel;
import com.sy.sdk.model.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementBiz implements AnnouncementAble{

	@Override
	public void structure(List<ResultItem> resultItems,
			AnnouncementModelStructureCallback callback) {
			List<AnnouncementModel> models=new ArrayList<AnnouncementModel>();
			// A null input still produces a callback, with an empty list.
			if (null != resultItems) {
				for (ResultItem item : resultItems) {
					AnnouncementModel model=new AnnouncementModel();
					String idStr = item.getString("id");
					// A missing or empty id or add_time leaves that field at the model's default.
					if (!TextUtils.isEmpty(idStr)) {
						model.setId(Integer.valueOf(idStr));
					}
					String addTime = item.getString("add_time");
					if (!TextUtils.isEmpty(addTime)) {
						try {
							// add_time is stored as a number, parsed from its string form.
							model.setTime(Long.valueOf(addTime));
						} catch (ClassCastException e) {
							e.printStackTrace();
						}
					}
					model.setTitle(item.getString("title"));
					models.add(model);
				}
			}
			callback.onStructure(models);
	}
}
