/*
 * Loads and shows one announcement in a dialog. initView requests its details from the server with
 * request code 1, and the reply fills the title, description, content and time views. Closing by
 * the close image or the back key reopens the announcement list dialog and then closes this one.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.AnnouncementDetailsDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AnnouncementDetailsView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class AnnouncementDetailsPresenter implements DialogInterface.OnKeyListener, RequestCallback {
	private Context mContext;
	private AnnouncementDetailsDialog dialog;
	private AnnouncementDetailsView view;
	private int announcementId;

	public AnnouncementDetailsPresenter(Context cxt, AnnouncementDetailsDialog d, AnnouncementDetailsView v, int id) {
		mContext = cxt;
		dialog = d;
		view = v;
		this.announcementId = id;
	}

	public void initView() {
		// The request starts as soon as the views are set up; its reply arrives in onSuccess or
		// onError.
		HttpManager.noticeDetaile(1, mContext, this, BTSDKConstants.appId, announcementId,
				BTSDKConstants.appKey);
		// Clicks on the close image within 1000 ms of the first one are dropped.
		RxView.clicks(closeView()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				DialogUtl.showAnnouncementDialog(mContext);
				dismiss();
			}
		});
		dialog.getDialog().setOnKeyListener(this);
	}

	private TextView titleTv() {
		return view.titleTv();
	}

	private TextView timeTv() {
		return view.timeTv();
	}

	private TextView introTv() {
		return view.introTv();
	}

	private TextView contentTv() {
		return view.contentTv();
	}

	private ImageView closeView() {
		return view.closeView();
	}

	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		// Status 1 means success; any other status shows the server message and leaves the views
		// unfilled.
		if (1 == resultItem.getIntValue("status")) {
			String title = resultItem.getString("title");
			String time = resultItem.getString("add_time");
			String intro = resultItem.getString("desc");
			String content = resultItem.getString("content");
			setView(title, time, intro, content);
		} else {
			ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
		}
	}

	private void setView(String title, String time, String intro, String content) {
		titleTv().setText(title);
		introTv().setText(intro);
		contentTv().setText(content);
		// add_time is read as seconds and turned into milliseconds before formatting: "60" becomes
		// 60000 ms. An empty time is shown as it is, and a non-numeric one makes Long.valueOf
		// throw NumberFormatException.
		if (!TextUtils.isEmpty(time)) {
			time = BeanUtl.formatDateMin(Long.valueOf(time) * 1000);
		}
		timeTv().setText(time);
	}

	@Override
	public void onError(int what, String error) {
		// A failed request only shows the error text; the dialog stays open.
		ToastUtls.getInstance().showToast(mContext, error);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Reacts once per press, on key release with no repeats, by returning to the announcement
		// list.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
			DialogUtl.showAnnouncementDialog(mContext);
			dismiss();
		}
		return false;
	}
}
