/*
 * Handles the first step of removing a phone binding. The user enters a phone number, which is
 * checked for emptiness and format before the server is asked whether it exists. A positive answer
 * opens the next-step dialog and closes this one, and any other answer is shown as a toast. The
 * cancel text and the back key both return to the phone dialog.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.RelieveBindDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.RelieveBindView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class RelieveBindPresenter implements DialogInterface.OnKeyListener,RequestCallback {

	private RelieveBindView view;
	private Context mContext;
	private RelieveBindDialog dialog;

	public RelieveBindPresenter(RelieveBindView v, Context cxt,
			RelieveBindDialog d) {
		view = v;
		mContext = cxt;
		dialog = d;
	}

	public void initView() {
		// Cancelling reopens the phone dialog, then dismisses this one.
		RxView.clicks(noRelieveTv()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {
						DialogUtl.showPhoneDialog(mContext);
						dismiss();
					}
				});
		dialog.getDialog().setOnKeyListener(this);
		RxView.clicks(nextTv()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {
						String phone = phoneEt().getText().toString();
						// Only non-empty numbers that pass BeanUtl.checkIsMobile reach the server;
						// each other case shows its own toast.
						if (TextUtils.isEmpty(phone)) {
							ToastUtls.getInstance().showToast(mContext,
									"请输入手机号码");
						} else if (!BeanUtl.checkIsMobile(phone)) {
							ToastUtls.getInstance().showToast(mContext,
									"请输入正确的手机号码");
						} else {
							// Request code 1; the answer arrives in onSuccess or onError.
							HttpManager.exist(
									1,
									mContext, RelieveBindPresenter.this,
									BTSDKConstants.appId, phone,
									BTSDKConstants.appKey);
						}
					}
				});
		// The keyboard shows a done action for the phone field.
		phoneEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private TextView nextTv() {
		return view.nextTv();
	}

	private TextView noRelieveTv() {
		return view.noRelieveTv();
	}

	private EditText phoneEt() {
		return view.phoneEt();
	}

	/**
	 * dialog is nulled after dismissing, so later calls do nothing.
	 */
	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on the first back-key release and leaves the event unconsumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP)) {
			DialogUtl.showPhoneDialog(mContext);
			dismiss();
		}
		return false;
	}

	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		if (1 == resultItem.getIntValue("status")) {
			ResultItem item = resultItem.getItem("data");
			// is_exsists equal to 1 moves on to entering the code; any other value reports that
			// the phone is not bound.
			if (1 == item.getIntValue("is_exsists")) {
				DialogUtl.showRelivePhoneNextDialog(mContext);
				dismiss();
			} else {
				ToastUtls.getInstance().showToast(mContext, "手机号还未绑定");
			}
		} else {
			ToastUtls.getInstance().showToast(mContext,
					resultItem.getString("msg"));
		}
	}

	@Override
	public void onError(int what, String error) {
		// Failures only show the error; the dialog stays open for another try.
		ToastUtls.getInstance().showToast(mContext, error);
	}
}
