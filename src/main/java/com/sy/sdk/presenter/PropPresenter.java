/*
 * Shows a dialog listing props fetched over HTTP and reports which one the user picks. init sends
 * the request with request code 0, builds the adapter over the items list, and wires the close
 * image and row taps. onSuccess refills that same list when status is 1 and refreshes the adapter.
 * A row tap passes that row's id and name to the callback, if set, and dismisses the dialog.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.PropAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.PropDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.PropView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PropPresenter extends BasePrsenter implements View.OnClickListener, AdapterView.OnItemClickListener, RequestCallback {

	private Context mContext;
	private PropAdapter adapter;
	private String gear_id;
	private PropView propView;
	private PropDialog dialog;
	/**
	 * Cleared and refilled in place by onSuccess, never reassigned, since the adapter was built
	 * over this instance.
	 */
	private List<ResultItem> items = new ArrayList<ResultItem>();
	private PropCheckCallback callback;

	public PropPresenter(Context cxt, PropView v, String id, PropCheckCallback callback, PropDialog d) {
		mContext = cxt;
		propView = v;
		gear_id = id;
		this.callback = callback;
		dialog = d;
	}

	public void init() {
		HttpManager.get_prop(0, mContext, this, gear_id, BTSDKConstants.appId, BTSDKConstants.appKey);
		adapter = new PropAdapter(mContext, items);
		listView().setAdapter(adapter);
		imageView().setOnClickListener(this);
		listView().setOnItemClickListener(this);
	}

	private ImageView imageView() {
		return propView.imageView();
	}

	private ListView listView() {
		return propView.listView();
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null callback skips the report, but the dialog is still dismissed.
		if (callback != null) {
			callback.onPropCheck(items.get(position).getString("id"), items.get(position).getString("name"));
		}
		dialog.dismiss();
	}

	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		// Any status other than 1 keeps the current rows and toasts the server's msg.
		if (1 == resultItem.getIntValue("status")) {
			items.clear();
			items.addAll(resultItem.getItems("data"));
			adapter.notifyDataSetChanged();
		} else {
			ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
		}
	}

	@Override
	public void onError(int what, String error) {
		// Uses the inherited showToast and leaves the list unchanged.
		showToast(mContext, error);
	}
}
