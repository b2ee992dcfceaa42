/*
 * Shows the user's bound phone number, masked, in a dialog and moves to the next dialog on
 * request. initView reads the stored phone, fills the text view and wires throttled click handlers
 * on the unbind text and the close image. Each of those clicks, and a released back key, opens
 * another dialog first and then dismisses this one.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.ui.dialog.PhoneDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.PhoneView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class PhonePresenter implements DialogInterface.OnKeyListener {

	private PhoneDialog dialog;
	private Context mContext;
	private PhoneView view;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;

	public PhonePresenter(PhoneView v, Context cxt, PhoneDialog dialog) {
		this.dialog = dialog;
		mContext = cxt;
		view = v;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
	}

	public void initView() {

		String phone = sharedPreferencesUtl.getPhone();
		phone = CharUtil.getVisibilyPhone(phone);
		phoneTv().setText("您绑定的手机是:" + phone);

		// throttleFirst passes only the first click in each one-second window, so a double tap
		// opens one follow-up dialog.
		RxView.clicks(relieveTv()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showRelivePhoneNextDialog(mContext);
						dismiss();
					}
				});

		RxView.clicks(closeImg()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showSettingDialog(mContext);
						dismiss();
					}
				});
		// Routes key events to onKey; this must run before dismiss clears the field.
		dialog.getDialog().setOnKeyListener(this);
	}

	private TextView phoneTv() {
		return view.phoneTv();
	}

	private TextView relieveTv() {
		return view.relieveTv();
	}

	private ImageView closeImg() {
		return view.closeImg();
	}

	private void dismiss() {
		// Clearing the field makes later calls no-ops.
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first back press, on release, counts; key-down and repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_UP) {
			DialogUtl.showSettingDialog(mContext);
			dismiss();
		}
		return false;
	}
}
