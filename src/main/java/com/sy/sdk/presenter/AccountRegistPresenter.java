/*
 * Drives the username-and-password registration dialog: it checks the typed name and password,
 * sends a register request, logs in with the same credentials once registration succeeds, and then
 * stores the account and reports the login. Both network replies come back through onSuccess and
 * onError, told apart by the request code REGIST or LOGIN. The password field links the steps: it
 * is set on the register click, then reused by the follow-up login and by the account save.
 * Closing the dialog through dismiss() nulls the helper references, and onSuccess then ignores any
 * later reply.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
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
import com.sy.sdk.ui.dialog.AccountRegisterDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.StatisticalUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AccountRegisterView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

@SuppressLint({ "DefaultLocale", "NewApi" })
public class AccountRegistPresenter implements DialogInterface.OnKeyListener, RequestCallback {
	// Password typed at the moment of the register click; doRegistResult sends it in the follow-up
	// login and setSP stores it.
	private String password;
	private AccountRegisterDialog dialog;
	private Context mContext;
	private ReflectResource resource;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	/** view */
	private AccountRegisterView registerView;
	/** 接口请求类型 */
	public static final int REGIST = 1, LOGIN = 2;
	private ViewManager viewManager;

	// Drops the three helper references; onSuccess treats a null sharedPreferencesUtl as the sign
	// that the dialog is already closed.
	private void destory() {
		sharedPreferencesUtl = null;
		resource = null;
		viewManager = null;
	}

	// The helpers are fetched from their singletons once here and stay until destory() clears
	// them.
	public AccountRegistPresenter(Context cxt, AccountRegisterView view, AccountRegisterDialog dialog) {
		this.dialog = dialog;
		mContext = cxt;
		registerView = view;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		resource = ReflectResource.getInstance(mContext);
		viewManager = ViewManager.getInstance();
	}

	public void initView() {
		registerStytleTv().setText(resource.getString("phone_register"));
		// throttleFirst lets the first click through and drops any further clicks in the next 100
		// ms, so a double tap sends one request.
		RxView.clicks(registerBt()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				String userName = accountET().getText().toString();
				if (TextUtils.isEmpty(userName)) {
					ToastUtls.getInstance().showToast(mContext, "请输入用户名");
				} else {
					// Allows 6 to 16 ASCII letters or digits, not starting with uppercase "SY" and
					// not made only of digits: "abc123" passes, "123456" and "SYabc1" fail, and
					// "Sy1234" passes because the check is case-sensitive.
					String regex = "^(?!SY)(?![0-9]+$)[0-9A-Za-z]{6,16}$";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(userName);
					if (!m.matches()) {
						ToastUtls.getInstance().showToast(mContext, "用户名不规范");
						return;
					}
					password = pwdET().getText().toString();
					if (TextUtils.isEmpty(password)) {
						ToastUtls.getInstance().showToast(mContext, "请输入密码");
					} else {
						// Only the length is checked, 6 to 16 inclusive; any characters are
						// accepted.
						if (6 <= password.length() && 16 >= password.length()) {
							String deviceID = TelephoneUtl.getImei(mContext);
							String deviceMaker = TelephoneUtl.getDeviceBrand();
							String deviceModel = TelephoneUtl.getSystemModel();
							String systemVersion = TelephoneUtl.getSystemVersion();
							// A model name longer than 40 characters is cut to its first 39.
							if (deviceModel.length() > 40) {
								deviceModel = deviceModel.substring(0, 39);
							}
							// The REGIST code makes onSuccess route the reply to doRegistResult.
							HttpManager.registerByUsername(REGIST, mContext, AccountRegistPresenter.this, userName, password,
									BTSDKConstants.appId, BTSDKConstants.channelId, BTSDKConstants.appKey, deviceID, deviceMaker,
									deviceModel, systemVersion);
						} else {
							ToastUtls.getInstance().showToast(mContext, "请设置6~16位的密码");
						}
					}
				}
			}
		});
		RxView.clicks(registerStytleTv()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				// Switches to the phone-registration dialog and records the phone login style
				// before this dialog closes.
				DialogUtl.showPhoneRegisterDialog(mContext);
				sharedPreferencesUtl.setLoginStyle(LoginStyle.PHONELOGIN);
				dismiss();
			}
		});
		RxView.clicks(backTv()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				// Returns to the one-key-play dialog while BTSDKConstants.isNew() is true,
				// otherwise to the login dialog, passing this dialog's tag on in both cases.
				if (BTSDKConstants.isNew()) {
					DialogUtl.showOneKeyPlayDialog(mContext,dialog.getTag());
				} else {
					DialogUtl.showLoginDialog(mContext,dialog.getTag());
				}
				dismiss();
			}
		});
		RxView.clicks(oneKeyPlayTv()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				DialogUtl.showOneKeyPlayDialog(mContext,dialog.getTag());
				dismiss();
			}
		});
		// Back-key presses on the dialog go to onKey below.
		dialog.getDialog().setOnKeyListener(this);
		accountET().setImeOptions(EditorInfo.IME_ACTION_NEXT); // 下一步
		pwdET().setImeOptions(EditorInfo.IME_ACTION_DONE); // 完成
	}

	private EditText accountET() {
		return registerView.accountET();
	}

	private EditText pwdET() {
		return registerView.pwdET();
	}

	private Button registerBt() {
		return registerView.registerBt();
	}

	private TextView registerStytleTv() {
		return registerView.registerStytleTv();
	}

	private TextView backTv() {
		return registerView.backTv();
	}

	private TextView oneKeyPlayTv() {
		return registerView.oneKeyPlayTv();
	}

	// Acts only while the dialog exists and is not hidden, so a second call does nothing; the
	// helpers are released before the dialog closes.
	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			destory();
			dialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		// A reply that arrives after dismiss() has cleared the helpers is ignored.
		if (sharedPreferencesUtl == null) {
			return;
		}
		// Status 1 means success; the payload under "data" goes to the handler for the request
		// type.
		if (1 == resultItem.getIntValue("status")) {
			ResultItem item = resultItem.getItem("data");
			switch (what) {
			case REGIST:
				doRegistResult(item);
				break;
			case LOGIN:
				doLoginResult(item);
				break;
			default:
				break;
			}
		} else {
			// On any other status the server message is shown, and for a login it is also passed
			// to the login callback as a failure with the login flag cleared.
			ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
			if (LOGIN == what) {
				BTSDKConstants.setLogin(false);
				CallbackManager.loginCallback.onFail(resultItem.getString("msg"));
			}
		}
	}

	@Override
	public void onError(int what, String error) {
		// Only a LOGIN failure is passed on to the login callback.
		if (LOGIN == what) {
			BTSDKConstants.setLogin(false);
			CallbackManager.loginCallback.onFail(error);
		}
	}

	// Finishes a successful login: records it for statistics, saves the account, notifies the
	// game, then opens at most one follow-up dialog and closes this one.
	private void doLoginResult(final ResultItem resultItem) {
		String userName = resultItem.getString("username");
		StatisticalUtl.setLoginSuccessBusiness(userName);
		String token = resultItem.getString("token");
		String mobile = resultItem.getString("mobile");
		String uid = resultItem.getString("id");
		String IDno = resultItem.getString("id_card");
		String IDname = resultItem.getString("id_name");
		String iconUrl = resultItem.getString("icon_url");
		BTSDKConstants.setQuestionContractEnabled(resultItem.getBooleanValue("question_contract_enabled", 1));
		BTSDKConstants.setPlatformCoin(resultItem.getIntValue("platform_money"));

		int speed = resultItem.getIntValue("max_speed");
		// Keeps the lower of the server limit and the stored speed: a server value of 3 with 5
		// stored saves 3.
		sharedPreferencesUtl.setSpeed(Math.min(speed, sharedPreferencesUtl.getSpeed()));

		setSP(userName, mobile, uid, IDno, IDname, iconUrl);
		BTSDKConstants.setNew(false);
		// True when the tag is "Setting" or an ending of that word, in which case the
		// switch-account callback is used instead of the login callback.
		if ("Setting".endsWith(dialog.getTag())) {
			CallbackManager.onSwitchCallback.onSwitchCallback(userName, token);
		} else {
			CallbackManager.loginCallback.onSuccess(userName, token);
		}
		// The floating ball is placed at the left edge, half-way down the screen.
		if (sharedPreferencesUtl.getShowFloat()) {
			viewManager.showSuspensionBall(mContext, 0, ScreenUtl.getInstance(mContext).getScreenHeight() / 2);
		}
		// Only the first matching dialog opens: an announcement, then binding a mobile when none
		// is set, then identity verification when no ID number is set, then ads when a box URL
		// exists.
		if (BTSDKConstants.getAnnouncementData() != null) {
			DialogUtl.showSystemMessageDialog(mContext, BTSDKConstants.getAnnouncementData());
		} else if (TextUtils.isEmpty(mobile) && BTSDKConstants.isShowBindMobile()) {
			DialogUtl.showBindMobileDialg(mContext);
		} else if (TextUtils.isEmpty(IDno) && BTSDKConstants.isShowAuthentication()) {
			DialogUtl.showAuthenticationDialog(mContext, 0);
		} else if (!(TextUtils.isEmpty(BTSDKConstants.getBoxUrl()))) {
			DialogUtl.showAdsDialog(mContext);
		}
		// Closing last matters, because dismiss() nulls sharedPreferencesUtl and viewManager,
		// which the lines above still use.
		dismiss();

	}

	// After registering, logs in at once with the returned username and the stored password; the
	// LOGIN code sends that reply to doLoginResult.
	private void doRegistResult(ResultItem resultItem) {
		String userName = resultItem.getString("username");
		StatisticalUtl.setRegisterWithAccountID(userName);
		HttpManager.loginByUserNameRequest(LOGIN, mContext, AccountRegistPresenter.this, userName, password, BTSDKConstants.appId,
				BTSDKConstants.appKey, BTSDKConstants.channelId, TelephoneUtl.getImei(mContext));
	}

	// Saves the account to shared preferences and, on a separate thread, to a file, then marks the
	// SDK as logged in.
	private void setSP(final String userName, final String mobile, final String uid, String IDno, String IDname, String iconUrl) {
		sharedPreferencesUtl.setUserName(userName);
		sharedPreferencesUtl.setPwd(password);
		sharedPreferencesUtl.setPhone(mobile);
		// Builds a JSON record of username, password, phone and uid and hands it to
		// FileUtl.saveAccount off the calling thread; a JSONException is only printed.
		new Thread() {
			@Override
			public void run() {
				JSONObject object = new JSONObject();
				try {
					object.put("userName", userName);
					object.put("pwd", password);
					object.put("phone", mobile);
					object.put("uid", uid);
					FileUtl.saveAccount(mContext, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 写到硬盘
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
		// Reacts once per press, on key release with no repeats, by going back to the login dialog
		// with the tag "Login".
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
			DialogUtl.showLoginDialog(mContext,"Login");
			dismiss();
		}
		// Returning false leaves the event unconsumed, so the dialog's default key handling still
		// runs.
		return false;
	}
}
