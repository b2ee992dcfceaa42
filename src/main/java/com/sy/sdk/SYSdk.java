/*
 * Exposes a single SDK object through which a game drives initialization, login, logout, payment,
 * GM setup and role reporting. init stores the activity and app credentials, requests permissions,
 * prepares preferences and downloading, then obtains an ext value through SYSdkBiz, unpacks a
 * resource APK and posts a message to a handler that asks the server to initialize. The other
 * methods rely on static flags in BTSDKConstants and on sharedPreferencesUtl, which is assigned
 * only in init, so init must run first. Callbacks are parked in static CallbackManager fields, and
 * onDestroy drops the instance.
 */
package com.sy.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.GMSendPropCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.OnSwitchCallback;
import com.sy.sdk.able.PayCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.biz.SYSdkBiz;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.LoginStyle;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.presenter.BTWANSDKPresenter;
import com.sy.sdk.presenter.GMPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ThreadManager;
import com.sy.sdk.utls.AssetsUtl;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.DownloadUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ToastUtls;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * SYSdk
 */
public class SYSdk {

	private final static String TAG = "SYSDK";
	/**
	 * Created lazily by getInstance and cleared by onDestroy, so the next getInstance builds a new
	 * object with a new handler.
	 */
	private static SYSdk instance;
	/**
	 * Static, so it outlives onDestroy; set at the start of init and used by login, pay, initGM,
	 * submitExtraData and the handler.
	 */
	private static Activity mContext;
	private RoleInfo roleInfo;
	private int type = -1;
	private static BtWanSharedPreferencesUtl sharedPreferencesUtl;
	private  final static int GETURL = 2;

	public int getType() {
		return type;
	}

	public synchronized RoleInfo getRoleInfo() {
		return roleInfo;
	}
	public static Activity getmContext(){
		return mContext;
	}
	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	/**
	 * Synchronized so two threads calling it for the first time still share one instance.
	 */
	public static synchronized SYSdk getInstance() {
		if (instance == null) {
			instance = new SYSdk();
		}
		return instance;
	}

	/**
	 * 
	 * @Description (用于初始化操作，有关于下载插件，以及其他初始化的操作。)
	 * @param appid  游戏id
	 * @param appkey 游戏app信息
	 * @param initCallback
	 */
	@SuppressLint("InlinedApi")
	public void init(Activity activity, String appid, String appkey, InitCallback initCallback) {
		mContext = activity;

		// 低于Android 10时申请存储和电话权限
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			BeanUtl.requestPermission(activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE" },
					110);
		}
		// Requested on every API level with request code 112, unlike the group above, which uses
		// code 110 and only runs below API 29.
		BeanUtl.requestPermission(activity, new String[] { "android.permission.CHANGE_CONFIGURATION",
				"android.permission.SYSTEM_ALERT_WINDOW", "android.permission.KILL_BACKGROUND_PROCESSES",
				"android.permission.ACCESS_WIFI_STATE", "android.permission.BLUETOOTH" }, 112);

		if (mContext == null) {
			Log.i(TAG, "the Context is null...");
			return;
		}
		// 将初始化回调实例化
		CallbackManager.initCallback = initCallback;
		// Returning here skips storing appId and appKey and assigning sharedPreferencesUtl, which
		// later login, logout and pay calls read.
		if (CallbackManager.initCallback == null) {
			Log.i(TAG, "the initCallback is null...");
			return;
		}

		// 将应用信息赋值给属性变量
		BTSDKConstants.appId = appid;
		BTSDKConstants.appKey = appkey;

		// 初始化用户数据类
		BtWanSharedPreferencesUtl.initSharedPreferences(activity);
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();

		// 初始化下载方法
		DownloadUtl.initFileDownloader(mContext, 1, 3);

		// 如果允许初始化
		if (BTSDKConstants.getCanInit()) {

			// 初始化辅助功能类
			new SYSdkBiz(activity, appid) {

				@Override
				public void onGetExtSuccess(String ext) {
					Log.i(TAG, "final ext is " + ext);
					BtWanSharedPreferencesUtl.getInstance().setExt(ext);

					// The clipboard is overwritten with an empty string once ext has been
					// obtained.
					BeanUtl.setClipboard(activity, "");

					// Builds a path such as <external cache>/SYSDK/Resource/, which
					// initResourceApk extends with "/SYSdkResources.apk".
					final String path = activity.getExternalCacheDir().getAbsolutePath() + "/" + TAG + "/"
							+ "Resource" + "/";
					SYSdk.this.initResourceApk(activity, path, ext);
				}
			}.getExt();
		}

	}

	/**
	 * @Description (初始化Resource资源包的方法)
	 * @param activity
	 * @param path     下载完成后的存放路径
	 * @param ext 设备标志
	 */
	private void initResourceApk(Activity activity, String path, String ext) {
		// Subscribes to a Boolean result; true configures resource loading and starts server init,
		// false reports failure code 51.
		AssetsUtl.initResourceApk(activity, path).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean iSuccess) {
				if (iSuccess) {
					Log.i(TAG, "initResourceApk success...");

					// ReflectResource is pointed at the unpacked APK before the init request is
					// posted, so resources resolve from that file.
					ReflectResource.setBTWResDexpath(path + "/" + "SYSdkResources.apk");
					ReflectResource.setBTWResPackageName("com.sysdk.resources");
					ReflectResource.setSourceDebug(false);

					// Hands ext to the handler as msg.obj with what 100, the only code
					// handleMessage acts on.
					Message message = requestInItHandler.obtainMessage();
					message.obj = ext;
					Log.i(TAG, "initResourceApk ext is " + ext);
					message.what = 100;
					requestInItHandler.sendMessage(message);
					// 开启轮询线程，去请求初始化
					ThreadManager.getInstance().startPollingDoInitThread(mContext, ext);
				} else {
					CallbackManager.initCallback.initDefeated(51);
				}
			}
		});

	}

	@SuppressLint("HandlerLeak")
	private Handler requestInItHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Skips requestInit once BTSDKConstants reports the SDK as initialized.
			if (msg.what == 100 && !BTSDKConstants.isInit()) {
				Log.i(TAG, "handleMessage ext is " + msg.obj);
				BTWANSDKPresenter.getInstance(mContext, BTSDKConstants.appId, BTSDKConstants.appKey)
						.requestInit(String.valueOf(msg.obj));
			}
			super.handleMessage(msg);
		};
	};

	/***
	 * 
	 * @Description (登录方法，优先使用本地存储的账户自动登录)
	 */
	public void login(Context context, LoginCallback loginCallback) {
		// Prevents a second dialog; the flag is set at the end of this method only when a dialog
		// is shown.
		if (BTSDKConstants.isLoginIsShow()) {
			Log.i(TAG, "the login dialog is show already");
			return;
		}
		// 自动登陆优先使用本地存储的账户密码进行登陆,旧缓存按照顺序为:用户名;密码;用户ID;手机
		// 先从新的缓存进行获取,如果没有获取到内容,再从旧的缓存进行获取
		String userCache = FileUtl.getAccount(mContext);
		String userName = "";
		String phone = "";
		String pwd = "";
		String phoneMobile = "";
		String phonePassword = "";

		if (TextUtils.isEmpty(userCache)) {
			userCache = FileUtl.getAccountOld(mContext);
			if (!TextUtils.isEmpty(userCache)) {
				String[] userArrays = userCache.split(";");
				if (userArrays.length > 0) {
					userName = userArrays[0];
					sharedPreferencesUtl.setUserName(userName);
				}
				if (userArrays.length > 1) {
					pwd = userArrays[1];
					sharedPreferencesUtl.setPwd(pwd);
				}
				if (userArrays.length > 2) {
					sharedPreferencesUtl.setUserId(userArrays[2]);
				}
				if (userArrays.length > 3) {
					phone = userArrays[3];
					sharedPreferencesUtl.setPhone(phone);
				}
			}

		} else {

			// getString throws when a key is absent, so a missing "phone" leaves phone, pwd and
			// uid unset while userName is already stored; the exception is only printed.
			try {
				JSONObject jsonObject = new JSONObject(userCache);
				userName = jsonObject.getString("userName");
				sharedPreferencesUtl.setUserName(userName);
				phone = jsonObject.getString("phone");
				sharedPreferencesUtl.setPhone(phone);
				pwd = jsonObject.getString("pwd");
				sharedPreferencesUtl.setPwd(pwd);
				sharedPreferencesUtl.setUserId(jsonObject.getString("uid"));

				if (jsonObject.has("tradingMobile")) {
					phoneMobile = jsonObject.getString("tradingMobile");
					sharedPreferencesUtl.setTradingAccount(phoneMobile);
				}

				if (jsonObject.has("tradingPassword")) {
					phonePassword = jsonObject.getString("tradingPassword");
					sharedPreferencesUtl.setTraingPassword(phonePassword);
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Log.i(TAG, "the login dialog init...");
		// The callback is stored even when the state checks below stop any dialog from opening.
		CallbackManager.loginCallback = loginCallback;

		if (!BTSDKConstants.isInit()) {
			Log.i(TAG, "the sdk is not init");
		} else if (BTSDKConstants.isLogin()) {
			Log.i(TAG, "the sdk login already");
		} else {

			// Auto-login tries credentials in this order: trading mobile and password, then phone
			// and pwd, then userName and pwd; otherwise the manual login dialog is shown.
			if (sharedPreferencesUtl.getAutoLogin()) {
				if (!TextUtils.isEmpty(phoneMobile) && !TextUtils.isEmpty(phonePassword)) {
					sharedPreferencesUtl.setLoginStyle(LoginStyle.PHONELOGIN);
					DialogUtl.showLoggingDialog(context, "Logging", phoneMobile, phonePassword);
				} else if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
					sharedPreferencesUtl.setLoginStyle(LoginStyle.PHONELOGIN);
					DialogUtl.showLoggingDialog(context, "Logging", phone, pwd);
				} else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
					sharedPreferencesUtl.setLoginStyle(LoginStyle.ACCOUNTLOGIN);
					DialogUtl.showLoggingDialog(context, "Logging", userName, pwd);
				} else {
					DialogUtl.showLoginDialog(context, "Login");
				}
			} else {
				DialogUtl.showLoginDialog(context, "Login");
			}
			BTSDKConstants.setLoginIsShow(true);
		}

	}

	/**
	 * 
	 * @Description (登出方法，重置登录状态)
	 */
	public void logout(Context context, ExitCallback exitCallback) {
		// Stored credentials are kept, but auto-login is turned off, so the next login shows the
		// manual dialog.
		CallbackManager.exitCallback = exitCallback;
		BTSDKConstants.setLogin(false);
		sharedPreferencesUtl.setAutoLogin(false);
		BTSDKConstants.setGMInit(false);
		DialogManager.getInstance().reset();
	}

	/**
	 * 
	 * @Description (用于登出方法回调)
	 */
	public void registerOnLogout(OnLogoutCallback logoutCallback) {
		CallbackManager.logoutCallback = logoutCallback;
	}

	/**
	 * 
	 * @Description (用于注册切换账号方法回调)
	 */
	public void registerOnSwitchCallback(OnSwitchCallback onSwitchCallback) {
		CallbackManager.setOnSwitchCallback(onSwitchCallback);
	}

	/**
	 * 
	 * @Description (充值方法，在游戏内部点击充值)
	 */
	public void pay(final Context context, final PayParams payParams, PayCallback payCallback) {
		// Without a login the method returns before payCallback is stored, so the caller receives
		// no result.
		if (!BTSDKConstants.isLogin()) {
			Log.i(TAG, "the sdk is not login");
			return;
		}
		Log.i(TAG, "the pay dialog init...");
		CallbackManager.setPayCallback(payCallback);

		if (!BTSDKConstants.isInit()) {
			CallbackManager.payCallback.onPayFail("请等待初始化成功");
			Log.i(TAG, "Success is not initialized");
			return;
		}

		// Only a server status of 1 opens the pay dialog; any other status, or a request error,
		// reports failure to the payCallback argument.
		HttpManager.payReady(1, context, new RequestCallback() {

			@Override
			public void onSuccess(int what, ResultItem resultItem) {
				int status = resultItem.getIntValue("status");
				if (1 == status) {
					DialogUtl.showPayDialog(context, payParams, 1);
					Log.i(TAG, "the payReady success...");
				} else {
					ToastUtls.getInstance().showToast(mContext, "支付系统维护中...");
					payCallback.onPayFail("支付系统维护中...");
				}

			}

			@Override
			public void onError(int what, String error) {
				ToastUtls.getInstance().showToast(mContext, error);
				payCallback.onPayFail("网络错误");
			}

		}, BTSDKConstants.appId, sharedPreferencesUtl.getUserId(), BTSDKConstants.appKey);
	}

	/**
	 * 
	 * @Description (初始化GM模块)
	 * @param roleInfo        用户游戏角色的所需信息
	 * @param gmSendPropCallback
	 */
	public void initGM(RoleInfo roleInfo, GMSendPropCallback gmSendPropCallback) {
		// Checks run in order: GM already initialized, login, an empty role, then whether the
		// role's username matches the stored one.
		if (BTSDKConstants.isGMInit()) {
			Log.i("bisdk", "the gm is init already...");
			return;
		}
		if (!BTSDKConstants.isLogin()) {
			ToastUtls.getInstance().showToast(mContext, "还未登录游戏,请登录游戏");
			return;
		}
		CallbackManager.gmSendPropCallback = gmSendPropCallback;
		if (BeanUtl.checkObjIsEmpty(mContext, roleInfo)) {
			return;
		}
		// The stored username must equal the role's value exactly; for example, "Tom" against
		// "tom" is rejected with a toast.
		if (!sharedPreferencesUtl.getUserName().equals(roleInfo.getUserNAME())) {
			ToastUtls.getInstance().showToast(mContext, "用户名不一致,请检查用户名");
			return;
		}
		// The role is stored only after every check passes, just before GM initialization and its
		// polling thread start.
		setRoleInfo(roleInfo);
		GMPresenter.init(mContext, roleInfo);
		ThreadManager.getInstance().startPollingGMInitThread(mContext);
	}

	/**
	 * 上传玩家数据
	 * 
	 * @param roleInfo
	 */
	public void submitExtraData(RoleInfo roleInfo) {
		if (!BTSDKConstants.isLogin()) {
			Log.i(TAG, "the sdk is not login");
			return;
		}
		// Requires a login; the server's status and message are only logged, and nothing is
		// reported back to the caller.
		HttpManager.reportData(1, mContext, new RequestCallback() {

			@Override
			public void onSuccess(int what, ResultItem resultItem) {
				if (1 == resultItem.getIntValue("status")) {
					Log.i(TAG, "上报玩家数据成功");
				} else {
					Log.i(TAG, resultItem.getString("msg"));
				}
			}

			@Override
			public void onError(int what, String error) {
				Log.i(TAG, "上报玩家数据失败" + error);
			}
		}, roleInfo);

	}

	/**
	 * 销毁方法
	 */
	public void onDestroy(Context context) {
		// Dialogs are destroyed and the constants reset before the instance is dropped; mContext
		// and sharedPreferencesUtl are static and stay set.
		DialogManager.getInstance().destroy();
		BTSDKConstants.destroy();
		instance = null;
	}

}
