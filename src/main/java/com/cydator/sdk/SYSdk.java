/*
 * Bridges the game's SDKManager to the com.sy.sdk platform singleton. Each public method forwards
 * a call with SDKManager's context, and the platform callbacks report back through SDKManager,
 * either as onResult with a numeric code and message or as a JSON string of username and token.
 * initSDK must run first, because it loads appId, appKey and debug, and only a successful init
 * registers the logout and account-switch listeners. Payment parameters are rebuilt by
 * transformParams, which fills empty fields with defaults, and submitExtraData maps role data to
 * RoleInfo, showing the reported JSON in a dialog when debug is on.
 */
package com.cydator.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.cydator.sdk.utils.Base64;
import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.OnSwitchCallback;
import com.sy.sdk.able.PayCallback;
import com.sy.sdk.model.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK具体实现逻辑类
 */
public class SYSdk {
	private final static String TAG = "SuperSYSDK";
	/**
	 * Created lazily on the first getInstance call and reused for every later call.
	 */
	private static SYSdk instance = null;

	private String appId;
	private String appKey;
	/**
	 * Read from the optional "Debug" key, which defaults to false when absent; when true,
	 * submitExtraData shows a dialog after each successful report.
	 */
	private boolean debug;

	public static SYSdk getInstance() {
		if (instance == null) {
			instance = new SYSdk();
		}

		return instance;
	}

	/**
	 * Fills the fields that initSDK passes to the platform init, so it runs before that call.
	 */
	private void parseSDKParams(SDKParams sdkparams) {

		appId = sdkparams.getString("AppID");
		appKey = sdkparams.getString("ClientKey");

		/**
		 *（可选值）SDK初始化时声明是否开启调试模式
		 */
		debug = sdkparams.getBoolean("Debug") == null ? false : sdkparams.getBoolean("Debug");

	}

	public void initSDK(SDKParams sdkparams) {
		parseSDKParams(sdkparams);
		try {
			Log.i(TAG, "the SYSDK init...");
			Log.d(TAG, "AppID=" + appId);
			// The platform reports success with code 1 and failure with code 2, and the failStatus
			// value is not passed on.
			com.sy.sdk.SYSdk.getInstance().init(SDKManager.getInstance()
					.getContext(), appId, appKey, new InitCallback() {
				@Override
				public void initSucceed() {
					Log.i(TAG, "the SYSDK init succeed");
					SDKManager.getInstance().onResult(1, "init success");

					// The listeners are only registered here, so logout and switch events from the
					// platform reach SDKManager only after init has succeeded.
					registerOnLogout();
					registerOnSwitch();
				}

				@Override
				public void initDefeated(int failStatus) {
					SDKManager.getInstance().onResult(2, "init failed");
				}
			});
		} catch (Exception e) {
			// A synchronous exception during init is reported with the same code 2 as an
			// asynchronous init failure.
			SDKManager.getInstance().onResult(2, "init failed");
			e.printStackTrace();
		}
	}

	public void login() {
		Log.i(TAG, "the SYSDK login start...");
		com.sy.sdk.SYSdk.getInstance().login(SDKManager.getInstance().getContext(), new LoginCallback() {

			@Override
			public void onSuccess(String username, String token) {
				Log.i(TAG, "the SYSDK login success...");
				// If a put fails, the object is still sent, possibly without the username or token
				// key.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("username", username);
					jsonObject.put("token", token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SDKManager.getInstance().onLoginResult(jsonObject.toString());
			}

			@Override
			public void onFail(String msg) {
				SDKManager.getInstance().onResult(6, "login failed: " + msg);
			}
		});
	}

	public void pay(PayParams payParams) {
		payFixed(payParams);
	}

	private void payFixed(PayParams payParams) {
		Log.i(TAG, "the SYSDK pay start...");
		com.sy.sdk.model.PayParams params = transformParams(payParams);
		com.sy.sdk.SYSdk.getInstance().pay(SDKManager.getInstance().getContext(),
				params, new PayCallback() {

					@Override
					public void onPaySuccess() {
						Log.i(TAG, "the SYSDK pay success...");
						SDKManager.getInstance().onResult(10, "pay success");
					}

					@Override
					public void onPayFail(String msg) {
						SDKManager.getInstance().onResult(11, "pay fail");
					}

					@Override
					public void onPayCancle() {
						SDKManager.getInstance().onResult(33, "pay cancle");
					}
				});
	}

	/**
	 * Unlike the listener in registerOnLogout, this callback only calls onLogout and sends no
	 * result code.
	 */
	public void logout() {
		com.sy.sdk.SYSdk.getInstance().logout(SDKManager.getInstance()
				.getContext(), new ExitCallback() {

			@Override
			public void logout() {
				SDKManager.getInstance().onLogout();
			}
		});
	}
	public void registerOnLogout() {
		com.sy.sdk.SYSdk.getInstance().registerOnLogout(new OnLogoutCallback() {
			@Override
			public void onLogout() {
				SDKManager.getInstance().onResult(8, "login out success");
				SDKManager.getInstance().onLogout();
			}

		});
	}
	
	public void registerOnSwitch() {
		com.sy.sdk.SYSdk.getInstance().registerOnSwitchCallback(new OnSwitchCallback() {
			@Override
			public void onSwitchCallback(String username, String token) {
				Log.i(TAG, "the SYSDK onSwitchCallback...");
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("username", username);
					jsonObject.put("token", token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SDKManager.getInstance().onSwitchAccount(jsonObject.toString());
			}
		});
	}
	
	private com.sy.sdk.model.PayParams transformParams(PayParams payParams){
		com.sy.sdk.model.PayParams params = new com.sy.sdk.model.PayParams();
		String money = payParams.getPrice();
		// A non-numeric price throws NumberFormatException out of pay, while a price of "6.00"
		// becomes an amount of 6.0.
		params.setAmount(Float.parseFloat(money));
		// The JSON is built by concatenation without escaping. For example, extension "abc" and
		// order ID 42 give {"url":"abc", "u8orderID":"42"}, which is Base64-encoded from the
		// platform default charset and then prefixed.
		String extention = "{\"url\":\"" + payParams.getExtension() + "\"" + ", \"u8orderID\":\"" + payParams.getOrderID() + "\"}";
		String extension = Base64.encode(extention.getBytes());
		params.setExtension("SY185_" + extension);
		String productID = payParams.getProductId();
		if(SDKTools.isNullOrEmpty(productID)){
			productID = "1";
		}
		params.setProductID(productID);
		String productNAME = payParams.getProductName();
		if(SDKTools.isNullOrEmpty(productNAME)){
			// The product ID has already defaulted to "1", so the name is never empty.
			productNAME = params.getProductID();
		}
		params.setProductNAME(productNAME);
		String roleID = payParams.getRoleId();
		if(SDKTools.isNullOrEmpty(roleID)){
			roleID = "1";
		}
		params.setRoleID(roleID);
		String roleNAME = payParams.getRoleName();
		if(SDKTools.isNullOrEmpty(roleNAME)){
			roleNAME = "无";
		}
		params.setRoleNAME(roleNAME);
		// A non-numeric or null server ID throws here and aborts the payment.
		params.setServerID(Integer.valueOf(payParams.getServerId()));
		
		String serverName = payParams.getServerName();
		if(SDKTools.isNullOrEmpty(serverName)){
			// For example, server ID "3" with no server name becomes "3服".
			serverName = payParams.getServerId() + "服";
		}
		params.setServerNAME(serverName);
		return params;
	}
	
	public void submitExtraData(UserExtraData data){
		// This JSON copy is used only for the log line and the debug dialog.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dataType", data.getDataType());
			jsonObject.put("MoneyNum", data.getMoneyNum());
			jsonObject.put("roleLevelUpTime", data.getRoleLevelUpTime());
			jsonObject.put("roleCreateTime", data.getRoleCreateTime());
			jsonObject.put("serverName", data.getServerName());
			jsonObject.put("roleID", data.getRoleID());
			jsonObject.put("roleName", data.getRoleName());
			jsonObject.put("roleLevel", data.getRoleLevel());
			jsonObject.put("serverID", data.getServerID());
			jsonObject.put("vip", data.getVip());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "submitExtraData: " + jsonObject.toString());
		try {
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setDataType(data.getDataType());
			roleInfo.setMoneyNum(data.getMoneyNum());
			roleInfo.setRoleID(data.getRoleID());
			roleInfo.setRoleNAME(data.getRoleName());
			// A non-numeric role level throws here. The catch below then skips both the platform
			// submit and the dialog.
			roleInfo.setRoleLevel(Integer.parseInt(data.getRoleLevel()));
			roleInfo.setServerID(data.getServerID());
			roleInfo.setServerNAME(data.getServerName());
			roleInfo.setVipLevel(data.getVip());
			roleInfo.setRoleCreateTime(data.getRoleCreateTime() + "");
			roleInfo.setRoleLevelUpTime(data.getRoleLevelUpTime() + "");
			com.sy.sdk.SYSdk.getInstance().submitExtraData(roleInfo);
		} catch (Exception e) {
			e.printStackTrace();
			// The return ensures that the success dialog appears only when the platform submit
			// returned without an exception.
			return;
		}
		if(debug){
			AlertDialog.Builder builder = new AlertDialog.Builder(SDKManager.getInstance().getContext());
			builder.setTitle("上报数据成功");
			builder.setMessage(jsonObject.toString());
			// The dialog cannot be dismissed by back or outside taps. The positive button closes
			// it through AlertDialog's default behaviour, since its listener does nothing.
			builder.setCancelable(false);
			builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			builder.show();
		}
		
	}

}
