/*
 * Drives the phone-binding verification dialog. initView requests an SMS code for phoneNum, starts
 * a 60-second resend countdown and wires the close, confirm and resend clicks. Confirm sends the
 * typed code and the stored user id through HttpManager.bind, and results come back to onSuccess
 * keyed by request code 0 (code sent) or 1 (bound). The countdown ticks on a java.util.Timer
 * thread, but each view change is posted through handler, and cancleTimer restores the resend
 * button before the dialog is dismissed. Closing by the icon or the back key reopens the
 * phone-entry dialog with the same where value.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.BindPhoneVerifyDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.BindPhoneVerifyView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 绑定手机验证码 dialog
 */
@SuppressLint("NewApi")
public class BindPhoneVerifyPresenter implements DialogInterface.OnKeyListener, RequestCallback {
	private BindPhoneVerifyDialog dialog;
	private Context mContext;
	private BindPhoneVerifyView view;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	private String phoneNum;
	/**
	 * Passed back to the phone-entry dialog when this one closes; a value of 1 also makes a
	 * successful bind open the settings dialog.
	 */
	private int where = 0;
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left on the resend countdown; decremented on the timer thread and reset to 60 by
	 * cancleTimer.
	 */
	private int time = 60;
	/**
	 * Built with the no-argument constructor, so posted runnables run on the Looper of the thread
	 * that creates the presenter; handleMessage is empty because the class only calls post.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	public BindPhoneVerifyPresenter(BindPhoneVerifyView view, Context mContext, BindPhoneVerifyDialog dialog, String phoneNum, int where) {
		this.dialog = dialog;
		this.mContext = mContext;
		this.view = view;
		this.where = where;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		this.phoneNum = phoneNum;
	}

	/**
	 * 初始化界面
	 */
	@SuppressLint("SetTextI18n")
	public void initView() {
		// Request code 0 marks the code-sending request in onSuccess.
		HttpManager.getCode(0, 2, mContext, this, BTSDKConstants.appId, phoneNum, BTSDKConstants.appKey);
	
		startTimer();
		
		phoneNumTv().setText("正在发送验证码至: " + phoneNum);
		
		dialog.getDialog().setOnKeyListener(this);
		
		// throttleFirst passes the first click and drops further clicks for one second, so a
		// double tap cannot open two dialogs.
		RxView.clicks(imageView()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
            	DialogUtl.showBindPhoneDialog(mContext,where);
        		dismiss();
            }
        });
		
		RxView.clicks(confirmTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
            	  String code = codeEt().getText().toString();
      			  // Empty input is rejected locally and no request is sent.
      			  if(TextUtils.isEmpty(code)){
      				  ToastUtls.getInstance().showToast(mContext, "请输入验证码!");
      			  }else{
          			   // Request code 1 marks the bind request in onSuccess.
          			   HttpManager.bind(1, mContext, BindPhoneVerifyPresenter.this, BTSDKConstants.appId, sharedPreferencesUtl.getUserId(), phoneNum, code, BTSDKConstants.appKey);
      			  }
            }
        });
		
		RxView.clicks(getCodeTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
            	// Restarting first resets the count to 60, so each resend gets a full countdown.
            	startTimer();
    			HttpManager.getCode(0, 2, mContext, BindPhoneVerifyPresenter.this, BTSDKConstants.appId, phoneNum, BTSDKConstants.appKey);
            }
        });

		
		codeEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
	
	}

	/**
	 * Must run on the UI thread, because it first calls cancleTimer, which changes the resend
	 * view.
	 */
	@SuppressLint("SetTextI18n")
	private void startTimer() {
		cancleTimer();
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				// Example: the first tick, after 1 s, makes time 59 and shows "(59)重新获取"; the 60th
				// tick makes it 0, and the posted runnable cancels the timer instead.
				time--;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (time <= 0) {
							cancleTimer();
						} else {
							getCodeTv().setClickable(false);
				            getCodeTv().setText("(" + time + ")重新获取");
						}
					}
				});
			}
		};
		// First tick after one second, then one tick every second.
		timer.schedule(task,1000,1000);
	}

	private void cancleTimer() {
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		this.timer = null;
		this.task = null;
		// Reset here so the next startTimer always counts down from 60.
		this.time = 60;
		getCodeTv().setClickable(true);
        getCodeTv().setText("获取验证码");
	}

	private ImageView imageView() {
		return view.imageView();
	}

	private TextView confirmTv() {
		return view.confirmTv();
	}

	private TextView phoneNumTv() {
		return view.phoneNumTv();
	}
	
	private EditText codeEt() {
		return view.codeEt();
	}
	
	private TextView getCodeTv(){
		return view.getCodeTv();
	}

	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			// The timer is stopped before dismissing so no later tick updates the closed dialog's
			// views.
			cancleTimer();
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
			DialogUtl.showBindPhoneDialog(mContext,where);
			dismiss();
		}
		// Returning false leaves the key event unconsumed, so the dialog's own key handling still
		// runs.
		return false;
	}

	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		// Any status other than 1 shows the server's msg, whatever the request code.
		if (1 == resultItem.getIntValue("status")) {
			switch (what) {
			case 0:
				phoneNumTv().setText("已发送验证码至: " + phoneNum+",请注意查收");
				break;
			case 1:
				ToastUtls.getInstance().showToast(mContext, "手机绑定成功!");
				// The stored phone comes from the response's mobile field, not from phoneNum.
				sharedPreferencesUtl.setPhone(resultItem.getString("mobile"));
				if (1 == where) {//需要弹出提示框
					DialogUtl.showSettingDialog(mContext);
				}
				dismiss();
				break;
			default:
				break;
			}
		}else {
			ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
		}
	}

	@Override
	public void onError(int what, String error) {
		ToastUtls.getInstance().showToast(mContext, error);
	}
}
