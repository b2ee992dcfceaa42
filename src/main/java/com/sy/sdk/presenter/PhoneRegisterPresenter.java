/*
 * Runs a phone-number sign-up dialog: it checks the phone, code and password fields, asks for an
 * SMS code while a 60-second countdown locks the code button, and registers through HttpManager.
 * Each request reports back to onSuccess or onError with a request id. A successful register at
 * once starts a mobile login with the same phone and password, and that login's result saves the
 * account, fires the login or switch callback and opens follow-up dialogs. initView must run first
 * to wire the clicks, and dismissing clears the dialog so late responses are dropped.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.LoginStyle;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.PhoneRegisterDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.StatisticalUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.PhoneRegisterView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 手机号登陆注册
 * 
 */
@SuppressLint({ "DefaultLocale", "NewApi" }) public class PhoneRegisterPresenter implements DialogInterface.OnKeyListener, RequestCallback {

	// Request ids passed to HttpManager and echoed back as what in onSuccess, which picks the
	// handler for each response.
	private static final int GETCODE = 0;
	private static final int REGISTER = 1;
	private static final int LOGIN = 2;

	private PhoneRegisterView registerView;
	private PhoneRegisterDialog dialog;

	private Context mContext;
	private ViewManager viewManager;
	private ReflectResource resource;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;

	/** 倒计时 */
	private Timer timer;
	private TimerTask task;
	// Seconds left on the code countdown. The timer thread lowers it and cancleTimer sets it back
	// to 60.
	private int time = 60;
	// Filled in by the register click and reused by the follow-up login in doRegistResult and by
	// setSP when saving the account.
	private String phoneNum;
	private String password;

	public PhoneRegisterPresenter(Context cxt, PhoneRegisterView view, PhoneRegisterDialog dialog) {
		this.dialog = dialog;
		mContext = cxt;
		registerView = view;
		resource = ReflectResource.getInstance(mContext);
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		viewManager = ViewManager.getInstance();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		registerStytleTv().setText(resource.getString("account_register"));
		// throttleFirst drops extra taps within 100 ms. The fields are checked in order (phone,
		// code, password, length), and only the first failure is shown as a toast.
		RxView.clicks(registerBt()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void arg0) {
                phoneNum = phoneET().getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入手机号");
                } else {
                    String code = codeEt().getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtls.getInstance().showToast(mContext, "请输入验证码");
                    } else {
                        password = pwdET().getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            ToastUtls.getInstance().showToast(mContext, "请输入密码");
                        } else {
                            // The bounds are inclusive: a 5-character password is rejected, while
                            // 6 and 16 characters are sent.
                            if( 6 <= password.length()  && 16>= password.length() ){
                                // Tagged REGISTER so that a success is routed to doRegistResult.
                                HttpManager.registerByPhone(REGISTER, mContext, PhoneRegisterPresenter.this, code, phoneNum, password, BTSDKConstants.appId, BTSDKConstants.channelId, BTSDKConstants.appKey, TelephoneUtl.getImei(mContext),
                                        TelephoneUtl.getDeviceBrand(), TelephoneUtl.getSystemModel(), TelephoneUtl.getSystemVersion());
                            } else {
                                ToastUtls.getInstance().showToast(mContext, "请设置6~16位的密码");
                            }
                        }
                    }

                }
            }

		});

        RxView.clicks(registerStytleTv())
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
			    // Moves to account registration with the same dialog tag and records account login
			    // as the chosen style before closing this dialog.
			    DialogUtl.showAccountRegisterDialog(mContext, dialog.getTag());
                sharedPreferencesUtl.setLoginStyle(LoginStyle.ACCOUNTLOGIN);
			    dismiss();
			}
		});
		
		RxView.clicks(getcode())
		        .throttleFirst(100, TimeUnit.MILLISECONDS)
		        .subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				String phone = phoneET().getText().toString();
				// An empty or non-mobile number is ignored with no message. The countdown starts
				// before the request, so the button stays locked even if sending fails.
				if (!TextUtils.isEmpty(phone) && BeanUtl.checkIsMobile(phone)) {
					startTimer();
					HttpManager.getCode(GETCODE, 1, mContext, PhoneRegisterPresenter.this, BTSDKConstants.appId, phone, BTSDKConstants.appKey);
				}
			}
		});
		
		RxView.clicks(backTv())
		        .throttleFirst(100, TimeUnit.MILLISECONDS)
		        .subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
			    // New users go back to the one-key-play dialog with this dialog's tag; others go
			    // to the login dialog.
			    if(BTSDKConstants.isNew()){
			        DialogUtl.showOneKeyPlayDialog(mContext, dialog.getTag());
			    }else{
			        DialogUtl.showLoginDialog(mContext, "Login");
			    }
			    dismiss();
			}
		});
		
		RxView.clicks(oneKeyPlayTv())
		        .throttleFirst(100, TimeUnit.MILLISECONDS)
		        .subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
			    DialogUtl.showOneKeyPlayDialog(mContext, dialog.getTag());
			    dismiss();
			}
		});

		// Lets onKey turn the back key into a return to the login dialog.
		dialog.getDialog().setOnKeyListener(this);
		phoneET().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pwdET().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private EditText phoneET() {
		return registerView.phoneET();
	}

	private EditText pwdET() {
		return registerView.pwdET();
	}

	private EditText codeEt() {
		return registerView.codeEt();
	}

	private Button registerBt() {
		return registerView.registerBt();
	}

	private Button getcode() {
		return registerView.getcode();
	}

	private TextView registerStytleTv() {
		return registerView.registerStytleTv();
	}

	private TextView backTv() {
		return registerView.backTv();
	}
	
	private TextView oneKeyPlayTv(){
	    return registerView.oneKeyPlayTv();
	}

	/**
	 * 消失
	 */
	private void dismiss() {
		// Does nothing once the dialog is gone or hidden. Setting dialog to null makes onSuccess
		// ignore any response that arrives later.
		if (dialog == null || dialog.isHidden()) {
		} else {
			cancleTimer();
			dialog.dismiss();
			dialog = null;
		}
	}

	/** 开始倒计时 */
	private void startTimer() {
		// Cancelling first means a second tap restarts the count from 60 instead of running two
		// timers.
		cancleTimer();
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, so the button is updated through handler, which
				// posts to the thread that built the presenter.
				time--;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The first tick comes after 1 s and shows "(59)重新获取". After 60 ticks time
						// reaches 0, and cancleTimer restores the button and resets time.
						if (time <= 0) {
							cancleTimer();
						} else {
							getcode().setClickable(false);
							getcode().setText("(" + time + ")重新获取");
							getcode().setBackground(resource.getDrawable("shape_gray_radius"));
						}
					}
				});
			}
		};
		timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
	}

	/** 结束定时器 */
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
		// Also runs from dismiss and startTimer, so the code button is unlocked each time a
		// countdown stops.
		getcode().setClickable(true);
		getcode().setText("获取验证码");
		getcode().setBackground(resource.getDrawable("shape_theme_radius"));
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		if (dialog == null) {
			return;
		}
		// Only a status of 1 passes the "data" item on. Any other status shows the server's msg.
		if (1 == resultItem.getIntValue("status")) {
			ResultItem item = resultItem.getItem("data");
			switch (what) {
			case REGISTER:
				doRegistResult(item);
				break;
			case GETCODE:
				ToastUtls.getInstance().showToast(mContext, "验证码发送成功,请注意查收");
				break;
			case LOGIN:
				doLoginResult(item);
				break;
			default:
				break;
			}
		} else {
			ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
			// Only login failures reach loginCallback. Failed code or register requests are only
			// shown as a toast.
			if (what == LOGIN) {
			    CallbackManager.loginCallback.onFail(resultItem.getString("msg"));
			}
		}
	}

	private void doLoginResult(ResultItem resultItem) {
		String userName = resultItem.getString("username");
		StatisticalUtl.setLoginSuccessBusiness(userName);
		String token = resultItem.getString("token");
		String mobile = resultItem.getString("mobile");
		String uid = resultItem.getString("id");
		String IDno = resultItem.getString("id_card");
		String IDname = resultItem.getString("id_name");
		String iconUrl = resultItem.getString("icon_url");
		
		BTSDKConstants.setPlatformCoin(resultItem.getIntValue("platform_money"));
        int speed = resultItem.getIntValue("max_speed");
        // Keeps the lower of the server's max_speed and the stored speed. For example, stored 5
        // and server 3 store 3.
        sharedPreferencesUtl.setSpeed(Math.min(speed, sharedPreferencesUtl.getSpeed()));

		setSP(userName, mobile, uid, IDno, IDname, iconUrl);
		// True when the tag is a suffix of "Setting", such as "Setting" itself. In that case the
		// switch-account callback gets the name and token instead of the login callback.
		if ("Setting".endsWith(dialog.getTag())) {
			CallbackManager.onSwitchCallback.onSwitchCallback(userName, token);
		} else {
			CallbackManager.loginCallback.onSuccess(userName,token);
		}
		BTSDKConstants.setNew(false);
		BTSDKConstants.setQuestionContractEnabled(resultItem.getBooleanValue("question_contract_enabled", 1));
		if (sharedPreferencesUtl.getShowFloat()) {
			viewManager.showSuspensionBall(mContext, 0, 0);
		}
		// At most one follow-up dialog is shown, in this order: the announcement, then ID
		// authentication when no ID number is on file and it is enabled, then the ads dialog when
		// a box URL is set.
		if (BTSDKConstants.getAnnouncementData() != null) {
			DialogUtl.showSystemMessageDialog(mContext, BTSDKConstants.getAnnouncementData());
		} else if(TextUtils.isEmpty(IDno) && BTSDKConstants.isShowAuthentication()) {
			DialogUtl.showAuthenticationDialog(mContext, 0);
		} else if (!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
			DialogUtl.showAdsDialog(mContext);
		}
		dismiss();
	}

	private void doRegistResult(ResultItem resultItem) {
		String userName = resultItem.getString("username");
		StatisticalUtl.setRegisterWithAccountID(userName);
		// Logs in with the phone and password captured at the register click. The result comes
		// back as LOGIN and goes to doLoginResult.
		HttpManager.loginByMobileRequest(LOGIN, mContext, this, phoneNum, password, BTSDKConstants.appId, BTSDKConstants.appKey, BTSDKConstants.channelId, TelephoneUtl.getImei(mContext));
	}

	@Override
	public void onError(int what, String error) {
		ToastUtls.getInstance().showToast(mContext, error);
		// Any failed request, whether code, register or login, marks the user as logged out.
		BTSDKConstants.setLogin(false);
	}

	private void setSP(final String userName, String mobile, String uid, String IDno, String IDname, String iconUrl) {
		sharedPreferencesUtl.setUserName(userName);
		sharedPreferencesUtl.setPwd(password);
		sharedPreferencesUtl.setPhone(mobile);
		// Writes the account file off the calling thread. It reads the password and phoneNum
		// fields when it runs, not when it is started.
		new Thread() {
			public void run() {
				JSONObject object = new JSONObject();
				try {
					object.put("userName", userName);
					object.put("pwd", password);
					object.put("phone", phoneNum);
					object.put("uid", uid);
					FileUtl.saveAccount(mContext, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
		sharedPreferencesUtl.setUserId(uid);
		sharedPreferencesUtl.setIDno(IDno);
		sharedPreferencesUtl.setIDnoName(IDname);
		sharedPreferencesUtl.setIconUrl(iconUrl);
		BTSDKConstants.setLogin(true);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first back press counts (repeat count 0), and it acts on key release. Returning
		// false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				DialogUtl.showLoginDialog(mContext, "Login");
				dismiss();
			}
		}
		return false;
	}
}
