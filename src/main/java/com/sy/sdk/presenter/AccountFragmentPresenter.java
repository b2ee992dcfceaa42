/*
 * Presenter for the account panel: it fills the view's coin and ID labels, then wires four
 * controls (the settings image, recharge, announcement and feedback) to open their dialogs. Each
 * click opens its dialog through DialogUtl with the stored context, then notifies the optional
 * UserCenterCallback. initView reads every widget from the view when it is called, so the view
 * must already supply them.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.UserCenterCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.AccountFragmentView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AccountFragmentPresenter {

	private Context mContext;
	private AccountFragmentView view;
	private BtWanSharedPreferencesUtl preferencesUtl;
	private UserCenterCallback centerCallback;

	public AccountFragmentPresenter(AccountFragmentView v, Context cxt,
			UserCenterCallback callback) {
		this.mContext = cxt;
		this.view = v;
		this.centerCallback = callback;
		// The preferences singleton supplies the user name that is shown as the ID.
		preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// The label reads ":" plus the coin count plus "个", so a count of 5 shows ":5个".
		platformCoin().setText(":" + BTSDKConstants.getPlatformCoin() + "个");
		iDTextView().setText("ID:" + preferencesUtl.getUserName());
		// throttleFirst passes only the first click in each 100 ms window, so a quick double tap
		// opens one dialog.
		RxView.clicks(imageView()).throttleFirst(100, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showSettingDialog(mContext);
						// The callback may be null; the dialog is still shown, but nobody is
						// notified.
						if (centerCallback != null)
							centerCallback.onCall();
					}
				});
		RxView.clicks(recharge()).throttleFirst(100, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showRechargeDialog(mContext);
						if (centerCallback != null)
							centerCallback.onCall();
					}
				});
		RxView.clicks(announcement()).throttleFirst(100, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showAnnouncementDialog(mContext);
						if (centerCallback != null)
							centerCallback.onCall();
					}
				});
		RxView.clicks(feedback()).throttleFirst(100, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showFeedbackDialog(mContext);
						if (centerCallback != null)
							centerCallback.onCall();
					}
				});
	}

	// 获取控件
	private ImageView imageView() {
		// Each getter asks the view again and caches nothing.
		return view.imageView();
	}

	private TextView iDTextView() {
		return view.iDTextView();
	}

	private TextView recharge() {
		return view.recharge();
	}

	private TextView announcement() {
		return view.announcement();
	}

	private TextView feedback() {
		return view.feedback();
	}

	public TextView platformCoin() {
		return view.platformCoin();
	}
}
