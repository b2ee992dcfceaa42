/*
 * Handles the second step of removing a phone binding. It sends a verification code to the stored
 * phone when opened and whenever resend is clicked, and each send starts a 60-second countdown
 * that locks the resend text. The entered code is then submitted with the user id and phone to
 * unbind. Request code 0 marks a code send and 1 marks the unbind. A successful unbind clears the
 * stored phone, switches to account login and opens the settings dialog. destory nulls resource
 * and sharedPreferencesUtl, which the countdown runnable and onSuccess check, so nothing touches
 * views after dismissal.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.LoginStyle;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.RelivePhoneNextDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.RelivePhoneNextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class RelivePhoneNextPresenter implements DialogInterface.OnKeyListener,RequestCallback {

	private RelivePhoneNextView view;
	private RelivePhoneNextDialog dialog;
	private Context mContext;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	private ReflectResource resource;
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left in the countdown; cancleTimer resets it to 60.
	 */
	private int time = 60;
	/**
	 * The Handler binds to the looper of the thread that builds the presenter; it only carries
	 * countdown updates off the timer thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	public RelivePhoneNextPresenter(RelivePhoneNextView v, Context cxt,
			RelivePhoneNextDialog d) {
		view = v;
		dialog = d;
		mContext = cxt;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		resource = ReflectResource.getInstance(mContext);
	}

	/**
	 * Stops the timer without restoring the button, then nulls resource and sharedPreferencesUtl
	 * so late ticks and replies return early.
	 */
	private void destory() {
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		task = null;
		resource = null;
		sharedPreferencesUtl = null;
	}

	public void initView() {
		// A code is requested as soon as the dialog opens, and the countdown starts with it.
		HttpManager.getCode(0, 3, mContext, this,
				BTSDKConstants.appId, sharedPreferencesUtl
						.getPhone(), BTSDKConstants.appKey);
		startTimer();
		String text = "正在发送验证码至: "
				+ CharUtil.getVisibilyPhone(sharedPreferencesUtl
						.getPhone());
		phoneTv().setText(text);
		RxView.clicks(getCodeTv()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {
						// Restarting resets the countdown to 60 before the new code is requested.
						startTimer();
						HttpManager.getCode(0, 3,
								mContext, RelivePhoneNextPresenter.this,
								BTSDKConstants.appId,
								sharedPreferencesUtl.getPhone(),
								BTSDKConstants.appKey);
					}
				});
		RxView.clicks(nextTv()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {
						String code = codeEt().getText().toString();
						if (TextUtils.isEmpty(code)) {
							ToastUtls.getInstance().showToast(mContext,
									"请输入验证码");
						} else {
							// Request code 1 routes the reply to the unbind branch of onSuccess.
							HttpManager.unbind(1, mContext,
									RelivePhoneNextPresenter.this,
									BTSDKConstants.appId, sharedPreferencesUtl
											.getUserId(), sharedPreferencesUtl
											.getPhone(), code,
									BTSDKConstants.appKey);
						}
					}
				});
		RxView.clicks(noRelieveTv()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {
						DialogUtl.showPhoneDialog(mContext);
						dismiss();
					}
				});
		dialog.getDialog().setOnKeyListener(this);
		codeEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	/**
	 * Any running countdown is cancelled first, which resets time to 60; ticks then come each
	 * second after a one-second delay.
	 */
	private void startTimer() {
		cancleTimer();
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				// Decremented on the timer thread; view changes are posted to handler. Example:
				// the first tick shows 59, and when time reaches 0 cancleTimer restores the
				// button.
				time -= 1;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// After destory, resource is null, so pending ticks skip the view.
						if (resource == null) {
							return;
						}
						if (time <= 0) {
							cancleTimer();
						} else {
							getCodeTv().setClickable(false);
							getCodeTv().setText(
									"(" + time
											+ ")" + "重新获取");
							getCodeTv().setBackground(resource.getDrawable("shape_gray_radius"));
						}
					}
				});

			}
		};
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * Restores a clickable resend text with the theme background. It needs resource to be
	 * non-null.
	 */
	private void cancleTimer() {
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		timer = null;
		task = null;
		time = 60;
		getCodeTv().setClickable(true);
		getCodeTv().setText("获取验证码");
		getCodeTv().setBackground(resource.getDrawable("shape_theme_radius"));
	}

	private TextView phoneTv() {
		return view.phoneTv();
	}

	private TextView getCodeTv() {
		return view.getCodeTv();
	}

	private TextView nextTv() {
		return view.nextTv();
	}

	private TextView noRelieveTv() {
		return view.noRelieveTv();
	}

	private EditText codeEt() {
		return view.codeEt();
	}

	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			// cancleTimer must run before destory, because it reads resource, which destory nulls.
			cancleTimer();
			destory();
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP)) {
			// Back returns to the phone dialog, but only on the first key release.
			DialogUtl.showPhoneDialog(mContext);
			dismiss();
		}
		return false;
	}

	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		// A null here means the dialog was dismissed, so late replies are ignored.
		if (sharedPreferencesUtl == null) {
			return;
		}
		if (1 == resultItem.getIntValue("status")) {
			switch (what) {
			// Unbind succeeded: the account falls back to account login with an empty phone.
			case 1:
				ToastUtls.getInstance().showToast(mContext, "手机绑定已解除!");
				sharedPreferencesUtl.setLoginStyle(LoginStyle.ACCOUNTLOGIN);
				sharedPreferencesUtl.setPhone("");
				DialogUtl.showSettingDialog(mContext);
				dismiss();
				break;
			// A code send succeeded: the label changes from sending to sent, with the phone partly
			// hidden.
			default:
				ToastUtls.getInstance().showToast(mContext, "验证码发送成功,请注意查收");
				String text = "验证码已发送至: "
						+ CharUtil.getVisibilyPhone(sharedPreferencesUtl
								.getPhone());
				phoneTv().setText(text);
				break;
			}
		} else {
			ToastUtls.getInstance().showToast(mContext,
					resultItem.getString("msg"));
		}
	}

	@Override
	public void onError(int what, String error) {
		// Errors only show a toast; any running countdown continues.
		ToastUtls.getInstance().showToast(mContext, error);
	}
}
