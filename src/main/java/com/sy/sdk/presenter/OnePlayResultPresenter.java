/*
 * Runs the one-key account screen. If a user name is already stored, it shows that account;
 * otherwise it asks the server to create one, sending a six-character password made on the device.
 * Tapping the run view then logs in with those credentials. Both HTTP requests report to onSuccess
 * and onError, which tell them apart by the ONEPLAY and LOGIN codes. The shared account field
 * stays empty until a stored name exists or account creation succeeds, and the login tap waits for
 * it. initView starts this flow and binds every click handler.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.LoginStyle;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.OnePlayResultDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.StatisticalUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.OnePlayResultView;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint({ "DefaultLocale" })
public class OnePlayResultPresenter implements RequestCallback {

	// Request codes passed to HttpManager and handed back as what, so onSuccess can tell account
	// creation from login.
	private  final  static  int ONEPLAY =0;
	private final static int LOGIN = 1;

	private OnePlayResultView onePlayResultView;

	private OnePlayResultDialog dialog;
	private Context mContext;
	private ReflectResource resource;
	private View rootView;

	// 通过一键生产的账号密码。
	private String account;
	// initView always replaces this, with either the stored password or CharUtil.getRandomNum(6).
	private String pwd = "123456";

	BtWanSharedPreferencesUtl preferencesUtl;
	ViewManager viewManager;

	// The constructor only stores references and singletons; nothing is requested or bound until
	// initView runs.
	public OnePlayResultPresenter(Context context, OnePlayResultView rfv,
			OnePlayResultDialog dialog, View rootView) {
		mContext = context;
		this.onePlayResultView = rfv;
		this.dialog = dialog;
		resource = ReflectResource.getInstance(mContext);
		this.rootView = rootView;
		preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		viewManager = ViewManager.getInstance();

	}

	public void initView() {
		// 已有账号则直接显示，否则请求一键生成账号
		if (!TextUtils.isEmpty(BTSDKConstants.getUserName())) {
			account = BTSDKConstants.getUserName();
			pwd = BTSDKConstants.getPwd();
			accountTv().setText(resource.getString("your_account") + account);
			pwdTv().setText(resource.getString("your_pwd") + pwd);
		} else {
			// The password is made here and sent with the request. doOneKeyResult reads only the
			// username from the reply, so this value is the one shown and later used to log in.
			pwd = CharUtil.getRandomNum(6);
			HttpManager.oneKeyPlay(ONEPLAY, mContext, this, pwd,
					BTSDKConstants.appId, BTSDKConstants.appKey,
					BTSDKConstants.channelId, TelephoneUtl.getImei(mContext),
					TelephoneUtl.getDeviceBrand(),
					TelephoneUtl.getSystemModel(),
					TelephoneUtl.getSystemVersion()
					);
		}

		// throttleFirst passes the first tap and drops any others within 100 ms, so a quick double
		// tap sends a single login request.
		RxView.clicks(runTv()).throttleFirst(100L, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// account is still empty while account creation is pending or after it
						// failed, so no login is tried without a name.
						if (TextUtils.isEmpty(account)) {
							ToastUtls.getInstance().showToast(
									mContext,
									"系统正在为您分配账号,请稍候");
							return;
						}
						HttpManager.loginByUserNameRequest(LOGIN, mContext,
								OnePlayResultPresenter.this, account, pwd,
								BTSDKConstants.appId, BTSDKConstants.appKey,
								BTSDKConstants.channelId,
								TelephoneUtl.getImei(mContext)
								);
					}
				});

		// The register link is shown only while BTSDKConstants marks the user as new; a successful
		// login clears that flag.
		registerTv().setVisibility(
				BTSDKConstants.isNew() ? View.VISIBLE : View.GONE);

		RxView.clicks(backTv()).throttleFirst(100L, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Back reopens the login dialog first and then closes this one.
						DialogUtl.showLoginDialog(mContext,
								"Login");
						dismiss();
					}
				});

		RxView.clicks(registerTv()).throttleFirst(100L, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showAccountRegisterDialog(mContext,
								dialog.getTag());
						dismiss();
					}
				});
	}

	private TextView accountTv() {
		return onePlayResultView.accountTv();
	}

	private TextView pwdTv() {
		return onePlayResultView.pwdTv();
	}

	private TextView cutTv() {
		return onePlayResultView.cutTv();
	}

	private TextView runTv() {
		return onePlayResultView.runTv();
	}

	private TextView backTv() {
		return onePlayResultView.backTv();
	}

	private TextView registerTv() {
		return onePlayResultView.registerTv();
	}

	private void dismiss() {
		// The isHidden check stops dismiss running on a dialog that is already hidden.
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int what, ResultItem result) {
		switch (what) {
		case ONEPLAY:
			// Status 1 means success. Any other value only shows the server message, so account
			// stays empty and taps keep showing the wait toast.
			if (1 == result.getIntValue("status")) {
				ResultItem item = result.getItem("data");
				doOneKeyResult(item);
			} else {
				ToastUtls.getInstance().showToast(mContext,
						result.getString("msg"));
			}
			break;
		case LOGIN:
				if (1 == result.getIntValue("status")) {
                    ResultItem item = result.getItem("data");
                    doLoginResult(item);
                } else {
                    // A failed login is reported to the game through loginCallback before the
                    // toast.
                    CallbackManager.loginCallback.onFail(result.getString("msg"));
                    ToastUtls.getInstance().showToast(mContext,
                            result.getString("msg"));
				}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int what, String errorMessage) {
		// Both request kinds end up here, and the login flag is cleared even when account creation
		// is what failed.
		ToastUtls.getInstance().showToast(mContext, errorMessage);
        BTSDKConstants.setLogin(false);
	}

	// Writes the logged-in profile to preferences and marks the session as logged in.
	private void setSP(String username, String mobile, String id, String IDno,
			String IDnoName,String IconUrl, String password) {

		preferencesUtl.setUserName(username);
		preferencesUtl.setPwd(password);
		preferencesUtl.setPhone(mobile);
		preferencesUtl.setUserId(id);
		preferencesUtl.setIDno(IDno);
		preferencesUtl.setIDnoName(IDnoName);
		preferencesUtl.setIconUrl(IconUrl);

		// 一键登录过来的记为 0
		preferencesUtl.setLoginStyle(LoginStyle.ACCOUNTLOGIN);
		BTSDKConstants.setLogin(true);
	}

	// Fills in account, which enables the login tap, and stores the name and password in
	// BTSDKConstants so a later initView takes the stored-account branch. The screenshot is taken
	// after both labels are filled.
	private void doOneKeyResult(ResultItem data) {
		//对一键的数据进行保存；
		account = data.getString("username");
		accountTv().setText(resource.getString("your_account") + account);
		pwdTv().setText(resource.getString("your_pwd") + pwd);
		BTSDKConstants.setUserName(account);
		BTSDKConstants.setPwd(pwd);
		StatisticalUtl.setRegisterWithAccountID(account);
		FileUtl.cutScreen(mContext, rootView);

		// The path in the label is built here from the external storage root; it is not taken from
		// cutScreen.
		String sdpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		cutTv().setText("*账号已自动截屏保存到" + sdpath + "/SYSDK/img_account.png");
	}

	private void doLoginResult(ResultItem data){

		final String userName = data.getString("username");

		// 统计登录成功
		StatisticalUtl.setLoginSuccessBusiness(userName);

		final String token = data.getString("token");
		final String mobile = data.getString("mobile");
		final String id = data.getString("id");
		final String IDno = data.getString("id_card");
		final String IDnoName = data.getString("id_name");
		final String iconUrl = data.getString("icon_url");
		BTSDKConstants.setQuestionContractEnabled(data.getBooleanValue("question_contract_enabled", 1));

		// 最大档次折扣，平台币。
		final int maxSpeed = data.getIntValue("max_speed");
		int platFormCoin = data.getIntValue("platform_money");

		// The account JSON is saved on a background thread. pwd is read from the field when the
		// thread runs, and only the put calls can throw JSONException.
		new Thread(){
			@Override
			public void run() {
				JSONObject accountJSON = new JSONObject();

				try {
					accountJSON.put("userName", userName);
					accountJSON.put("pwd", pwd);
					accountJSON.put("phone", mobile);
					accountJSON.put("uid", id);
					FileUtl.saveAccount(
							mContext,
							accountJSON.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
		//存储数据；
		BTSDKConstants.setPlatformCoin(platFormCoin);
		//去最小的折扣做存储
		int localSpeed = preferencesUtl.getSpeed();
		// Keeps the smaller of the server's max_speed and the stored value; for example, 8 from
		// the server and 9 stored saves 8.
		preferencesUtl.setSpeed(Math.min(maxSpeed, localSpeed));
		setSP(userName, mobile, id, IDno,
				IDnoName,iconUrl,pwd);
		// The switch callback gets the result only when the tag is a trailing part of "Setting",
		// such as "Setting" itself; any other tag goes to loginCallback.
		if ("Setting".endsWith(dialog.getTag())) {
			CallbackManager.onSwitchCallback.onSwitchCallback(userName,
                token);
		} else {
			CallbackManager.loginCallback.onSuccess(userName, token);
		}
		BTSDKConstants.setNew(false);
		// 显示悬浮球，根据保存项
		if (preferencesUtl.getShowFloat()) {
			// Places the floating ball at the left edge (x = 0), halfway down the screen.
			viewManager.showSuspensionBall(mContext,
					0, ScreenUtl.getInstance(mContext)
							.getScreenHeight()/2);
		}

		// At most one follow-up dialog opens, in this order: announcement, bind mobile, ID check,
		// then ads.
		if (BTSDKConstants.getAnnouncementData() != null) {
			DialogUtl.showSystemMessageDialog(mContext, BTSDKConstants.getAnnouncementData());
		} else if (TextUtils.isEmpty(mobile)&&BTSDKConstants.isShowBindMobile())
		{
			DialogUtl.showBindMobileDialg(mContext); // 显示绑定手机号码提示dialog

		} else if(TextUtils.isEmpty(IDno)&&BTSDKConstants.isShowAuthentication())
		{
			DialogUtl.showAuthenticationDialog(mContext, 0);
		} else if(!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())){
			DialogUtl.showAdsDialog(mContext);
		}
		// This screen closes after every successful login, whichever dialog was opened above.
		dismiss();
	}
}
