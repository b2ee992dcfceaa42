/*
 * Drives the recharge-history dialog. initView wires the header buttons, binds the adapter to the
 * shared models list, requests page 1, and then requests further pages when the list is scrolled
 * to its last row. Replies come back through onSuccess and onError tagged with a request code:
 * REFRESH (0) for the first load and 1 for later pages. A successful list goes to
 * RechargeBiz.structure, which calls onStructure to append rows and refresh the adapter. The
 * scroll listener and the callbacks share page, isRequest, oldVisibleIndex and isHaveRecharge, so
 * a scroll never starts a request while another is pending. initView must run before any callback,
 * because it creates the adapter.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.OnConfirmCallback;
import com.sy.sdk.able.RechargeStructreCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.RechargeListViewAdapter;
import com.sy.sdk.biz.RechargeBiz;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.RechargeModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.RechargeDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.ApkUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.utls.TrackingUtils;
import com.sy.sdk.view.RechargeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class RechargePresenter implements DialogInterface.OnKeyListener,
		RechargeStructreCallback, RequestCallback {

	/**
	 * Request code for the first load; onSuccess clears models only for this code.
	 */
	private static final int REFRESH = 0;
	private RechargeView view;
	private Context mContext;
	private RechargeDialog dialog;
	private ArrayList<RechargeModel> models = new ArrayList<RechargeModel>();
	private RechargeBiz biz;
	private RechargeListViewAdapter adapter;
	/**
	 * Index of the last visible row, kept current by onScroll.
	 */
	private int lastVisibleItemPosition;
	/**
	 * Cleared when a reply has data but no list, which stops further paging.
	 */
	private boolean isHaveRecharge = true;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	private boolean isRequest = false;
	/**
	 * Last-row index that triggered the previous page load; -1 means none yet.
	 */
	private int oldVisibleIndex = -1;
	private int page = 1;

	public RechargePresenter(RechargeView v, Context cxt, RechargeDialog d) {
		dialog = d;
		mContext = cxt;
		view = v;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		biz = new RechargeBiz();
	}

	public void initView() {
		// The left text is shown only when a box URL is configured.
		leftTv()
				.setVisibility(
						TextUtils.isEmpty(BTSDKConstants.getBoxUrl()) ? View.GONE
								: View.VISIBLE);
		// throttleFirst drops any further clicks within one second of the first.
		RxView.clicks(leftTv()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						// If the package is installed, a version code below 39 launches its splash
						// activity; otherwise a deep link carrying the user id is opened.
						if (ApkUtl.getInstance(mContext).checkApp(
								"com.tenone.gamebox")) {
							if (39 > ApkUtl.getInstance(mContext)
									.checkAppVersioCode("com.tenone.gamebox")) {
								ApkUtl.getInstance(mContext).startOtherApp(
										"com.tenone.gamebox",
										"com.tenone.gamebox.view.activity.SplashActivity");
							} else {
								String scheme = "appbox://app.box.example/rebate?userId="
										+ BtWanSharedPreferencesUtl
												.getInstance().getUserId();
								ApkUtl.getInstance(mContext).startOtherApp(
										scheme);
							}
						} else {
							// When the package is missing, a hint dialog is shown, and confirming
							// it opens the box URL with ACTION_VIEW.
							DialogUtl.showHintDialog(mContext, null, null, null,
									null, new OnConfirmCallback() {

										@Override
										public void onConfirm() {
											Uri uri = Uri
													.parse(BTSDKConstants
															.getBoxUrl());
											Intent intent = new Intent(
													Intent.ACTION_VIEW, uri);
											mContext.startActivity(intent);
										}
									});
						}
						// Runs after either branch: the click is reported to the server and
						// tracked with the username and IMEI.
						Map<String, Object> etra = new HashMap<String, Object>();
						etra.put("username", BtWanSharedPreferencesUtl
								.getInstance().getUserName());
						etra.put("imei", TelephoneUtl.getImei(mContext));
						HttpManager.reportSdkActivity(
								112, mContext,
								new RequestCallbackResult(),
								"apply_for_rebates");
						TrackingUtils.setEvent("apply_for_rebates", etra);
					}
				});
		RxView.clicks(imageView()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {
						// The user center is shown before this dialog is dismissed.
						DialogUtl.showUserCenterDialog(mContext);
						dismiss();
					}
				});

		adapter = new RechargeListViewAdapter(mContext, models);
		// The empty image shows while the adapter has no rows.
		recyclerView().setEmptyView(emptyImageView());
		recyclerView().setAdapter(adapter);
		HttpManager.payDetaile(RechargePresenter.REFRESH, mContext, this,
				BTSDKConstants.appId, sharedPreferencesUtl.getUserId(), page,
				BTSDKConstants.appKey);
		// Set right after the first request so the scroll listener cannot ask for page 2 before
		// page 1 answers.
		isRequest = true;
		recyclerView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int itemsLastIndex = adapter.getCount() - 1;
				// Example: with 10 items, lastVisibleItemPosition 9 and oldVisibleIndex -1 request
				// page 2 and store 9, so idling on row 9 again fires nothing until more rows
				// arrive.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisibleItemPosition == itemsLastIndex
						&& oldVisibleIndex < lastVisibleItemPosition
						&& isHaveRecharge && !isRequest) {
					page++;
					// Request code 1 marks a paging request, so onError can roll back page.
					HttpManager.payDetaile(1,
							mContext, RechargePresenter.this,
							BTSDKConstants.appId, sharedPreferencesUtl
									.getUserId(), page, BTSDKConstants.appKey);
					isRequest = true;
					oldVisibleIndex = lastVisibleItemPosition;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 5 with 5 visible rows gives 9.
				lastVisibleItemPosition = firstVisibleItem + visibleItemCount
						- 1;
			}
		});
		dialog.getDialog().setOnKeyListener(this);
	}

	private ImageView imageView() {
		return view.imageView();
	}

	private ImageView emptyImageView() {
		return view.emptyImageView();
	}

	private ListView recyclerView() {
		return view.recyclerView();
	}

	private TextView leftTv() {
		return view.leftTv();
	}

	/**
	 * dialog is nulled after dismissing, so repeated calls do nothing.
	 */
	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on the first back-key release; returning false leaves the event unconsumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP)) {
			DialogUtl.showUserCenterDialog(mContext);
			dismiss();
		}
		return false;
	}

	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		// Cleared before the status check, so a failed status still allows the next scroll
		// request.
		isRequest = false;
		if (1 == resultItem.getIntValue("status")) {
			// A first load replaces the rows; a later page is appended through onStructure.
			if (what == RechargePresenter.REFRESH)
				models.clear();
			ResultItem item = resultItem.getItem("data");
			if (item != null) {
				String appName = item.getString("app_name");
				// A reply with data but no list ends paging; a reply with no data changes nothing.
				if (item != null && item.getItems("list") != null)
					biz.structure(item.getItems("list"), this, appName);
				else
					isHaveRecharge = false;
			}
		} else {

			ToastUtls.getInstance().showToast(mContext,
					resultItem.getString("msg"));
		}
	}

	@Override
	public void onError(int what, String error) {
		isRequest = false;
		// A failed page request moves page back and resets oldVisibleIndex, so the same bottom row
		// can retry that page.
		if (1 == what) {
			page--;
			oldVisibleIndex = -1;
		}
		ToastUtls.getInstance().showToast(mContext, error);
	}

	@Override
	public void onStructure(List<RechargeModel> list) {
		models.addAll(list);
		adapter.notifyDataSetChanged();
	}

}
