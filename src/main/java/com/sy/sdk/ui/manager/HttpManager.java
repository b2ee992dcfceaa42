/*
 * Builds and sends signed form requests for account init, login, registration, SMS codes, phone
 * binding, password changes, real-name checks, gifts, notices, payments, support questions and
 * reporting. Every method is static, keeps no state, and takes its endpoint from HttpUrls. Most
 * methods join selected fields as key=value pairs separated by &, append the app key straight
 * after the last value, lowercase the MD5 of that text from EncryptionUtils, and post an OkHttp
 * FormBody with the fields plus sign through HttpUtl. Every method returns void and hands its
 * RequestCallback to HttpUtl. Several methods read the user id, user name, app id, key or channel
 * from BtWanSharedPreferencesUtl or BTSDKConstants, so those must be filled first.
 */
package com.sy.sdk.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.EncryptionUtils;
import com.sy.sdk.utls.HttpUtl;
import com.sy.sdk.utls.TelephoneUtl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * The class holds no fields, so methods share nothing except what BtWanSharedPreferencesUtl,
 * BTSDKConstants and TelephoneUtl return. The DefaultLocale suppression covers the many
 * toLowerCase() calls on the MD5 text, which pass no Locale.
 */
@SuppressLint("DefaultLocale")
public class HttpManager {

	/**
	 * 请求SDK参数
	 * 
	 */
	public static void initRequest(Context cxt, RequestCallback requestCallback, String appid, String channel, String version, String machine_code,
			String appKey, String ext) {
		// Both init methods post to HttpUrls.getDo_init() and sign the same text. They differ in
		// how ext is added, which HttpUtl post variant is used, the fixed request code (1 here, 10
		// in initRequestNoLoading) and where the log line sits.
		String url = HttpUrls.getDo_init();

		// The signed text has no & between the last value and the key. With appid=100, channel=7,
		// version=1.2, machine_code=m1 and appKey=K it reads
		// appid=100&channel=7&version=1.2&system=1&machine_code=m1K. ext, android_id, imei and
		// is_first_boot are posted but are not part of this text.
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel + "&");
		uiStringBuilder.append("version=" + version + "&");
		uiStringBuilder.append("system=" + 1 + "&");
		uiStringBuilder.append("machine_code=" + machine_code);
		uiStringBuilder.append(appKey);

		// sign starts empty so that, if MD5 is unavailable, the catch only prints the trace and
		// the request still goes out with an empty sign field instead of stopping.
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Null or empty String parameters go into the form as empty values, while concatenation in
		// the signed text writes a null as the word null. ext goes through ""+ext, so a null ext
		// is sent as that word. is_first_boot reads the flag from BtWanSharedPreferencesUtl at
		// send time and sends 1 or 0.
		RequestBody body = new FormBody.Builder().add("ext",""+ext).add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("channel", TextUtils.isEmpty(channel) ? "" : channel).add("version", TextUtils.isEmpty(version) ? "" : version)
				.add("system", 1 + "").add("machine_code", TextUtils.isEmpty(machine_code) ? "" : machine_code).add("android_id", TelephoneUtl.getAndroidId(cxt)).add("imei", TelephoneUtl.getImei(cxt))
				.add("is_first_boot", (BtWanSharedPreferencesUtl.getInstance().isFirstBoot()) ? "1" : "0").add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		// The request code 1 is fixed here and is not taken from the caller. The log line runs
		// after postHttp returns.
		HttpUtl.postHttp(cxt, 1, url, body, requestCallback);
		Log.i("SYSDK", "requestInit .... ext is "+ext);
	}

	/**
	 * Same init request as initRequest, but it logs before building anything, posts through
	 * HttpUtl.postHttpNoLoading and uses the fixed request code 10.
	 */
	public static void initRequestNoLoading(Context cxt, RequestCallback requestCallback, String appid, String channel, String version, String machine_code,
			String appKey, String ext) {
		Log.i("SYSDK", "initRequestNoLoading .... ext is "+ext);
		String url = HttpUrls.getDo_init();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel + "&");
		uiStringBuilder.append("version=" + version + "&");
		uiStringBuilder.append("system=" + 1 + "&");
		uiStringBuilder.append("machine_code=" + machine_code);
		uiStringBuilder.append(appKey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Unlike initRequest, ext is handed to the form exactly as given, with no empty check and
		// no string conversion. The other fields use the same guards and device lookups.
		RequestBody body = new FormBody.Builder().add("ext", ext).add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("channel", TextUtils.isEmpty(channel) ? "" : channel).add("version", TextUtils.isEmpty(version) ? "" : version)
				.add("system", 1 + "").add("machine_code", TextUtils.isEmpty(machine_code) ? "" : machine_code).add("android_id", TelephoneUtl.getAndroidId(cxt)).add("imei", TelephoneUtl.getImei(cxt))
				.add("is_first_boot", (BtWanSharedPreferencesUtl.getInstance().isFirstBoot()) ? "1" : "0").add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttpNoLoading(cxt, 10, url, body, requestCallback);
	}

	/**
	 * 用户名登录
	 * 
	 */
	public static void loginByUserNameRequest(int loginWhat, Context cxt, RequestCallback requestCallback, String userName, String psw, String appid, String appKey, String channel,
			String machine_code) {
		// Username login and loginByMobileRequest both post to HttpUrls.getLogin() with the same
		// field set. Only the type value differs, 1 here and 2 there, and it appears in both the
		// signed text and the form.
		String url = HttpUrls.getLogin();
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("username=" + userName + "&");
		uiStringBuilder.append("type=" + 1+ "&");
		uiStringBuilder.append("password=" + psw + "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel+ "&");
		uiStringBuilder.append("system=" + 1 + "&");
		uiStringBuilder.append("machine_code=" + machine_code);
		// For user u1, password p, appid 100, channel 7, machine_code m1 and key K the signed text
		// is username=u1&type=1&password=p&appid=100&channel=7&system=1&machine_code=m1K.
		uiStringBuilder.append(appKey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// random is the raw channel, a hyphen, then BTSDKConstants.getRandom(), for example
		// 7-<value>. It is posted but not signed. Because it uses the raw channel rather than the
		// guarded one, a null channel gives null-<value>.
		RequestBody body = new FormBody.Builder().add("username", TextUtils.isEmpty(userName) ? "" : userName).add("password", TextUtils.isEmpty(psw) ? "" : psw)
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("system", "1").add("type", "1")
				.add("random", channel+"-"+BTSDKConstants.getRandom())
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel).add("machine_code",
						TextUtils.isEmpty(machine_code) ? "" : machine_code)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		// loginWhat is passed to HttpUtl unchanged, so the caller chooses the request code for
		// each login.
		HttpUtl.postHttp(cxt, loginWhat, url, body, requestCallback);
	}
	
	
	/**
	 * 使用手机号 + 密码的一种登录方式。
	 * @param loginWhat
	 * @param cxt
	 * @param requestCallback
	 * @param mobile
	 * @param psw
	 * @param appid
	 * @param appKey
	 * @param channel
	 * @param machine_code
	 */
	public static void loginByMobileRequest(int loginWhat, Context cxt, RequestCallback requestCallback, String mobile, String psw, String appid, String appKey, String channel,
			String machine_code) {
		// The phone number goes in the username field, both signed and posted. Within the shared
		// login endpoint, only type=2 separates this from a username login.
		String url = HttpUrls.getLogin();
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("username=" + mobile + "&");
		// type=2 must stay in the same position, between username and password, or the signed text
		// no longer matches the order used by the username login.
		uiStringBuilder.append("type=" + 2+ "&");
		uiStringBuilder.append("password=" + psw + "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel+ "&");
		uiStringBuilder.append("system=" + 1 + "&");
		uiStringBuilder.append("machine_code=" + machine_code);
		uiStringBuilder.append(appKey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("username", TextUtils.isEmpty(mobile) ? "" : mobile).add("password", TextUtils.isEmpty(psw) ? "" : psw)
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("system", "1").add("type", "2")
				.add("random", channel+"-"+BTSDKConstants.getRandom())
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel).add("machine_code",
						TextUtils.isEmpty(machine_code) ? "" : machine_code)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		HttpUtl.postHttp(cxt, loginWhat, url, body, requestCallback);
	}
	
	/**
	 * V2接口，手机号登录。
	 * @param loginWhat
	 * @param cxt
	 * @param requestCallback
	 * @param mobile
	 * @param psw
	 * @param appid
	 * @param appKey
	 * @param channel
	 * @param machine_code
	 */
	public static void mobileLoginV2(int loginWhat, Context cxt, RequestCallback requestCallback, String mobile, String psw, String appid, String appKey, String channel,
			String machine_code) {
		// The V2 phone login has its own endpoint from HttpUrls.getMobileLoginV2(). It names the
		// field mobile and sends no type, either in the signed text or in the form.
		String url = HttpUrls.getMobileLoginV2();
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("mobile=" + mobile + "&");
		uiStringBuilder.append("password=" + psw + "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel+ "&");
		uiStringBuilder.append("system=" + 1 + "&");
		uiStringBuilder.append("machine_code=" + machine_code);
		// For mobile 555, password p, appid 100, channel 7, machine_code m1 and key K the signed
		// text is mobile=555&password=p&appid=100&channel=7&system=1&machine_code=m1K.
		uiStringBuilder.append(appKey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The form field order is not the signed order. Only the StringBuilder order above decides
		// the sign, so reordering these adds does not change it.
		RequestBody body = new FormBody.Builder().add("mobile", TextUtils.isEmpty(mobile) ? "" : mobile).add("password", TextUtils.isEmpty(psw) ? "" : psw)
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("system", "1")
				.add("random", channel+"-"+BTSDKConstants.getRandom())
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel).add("machine_code",
						TextUtils.isEmpty(machine_code) ? "" : machine_code)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		HttpUtl.postHttp(cxt, loginWhat, url, body, requestCallback);
	}
	
	
	/**
	 * 检查切换用户。
	 * @param loginWhat
	 * @param cxt
	 * @param requestCallback
	 * @param mobile
	 * @param userName
	 * @param token
	 * @param appid
	 * @param appKey
	 * @param channel
	 * @param machine_code
	 */
	public static void checkSwitchUser(int loginWhat, Context cxt, RequestCallback requestCallback, String mobile, String userName, 
			String token, String appid, String appKey, String channel, String machine_code) {
		// The switch-user check signs mobile, username and token before the usual appid, channel,
		// system and machine_code pairs. All three identity values are posted even when empty, as
		// empty strings.
		String url = HttpUrls.getCheckSwitchUser();
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("mobile=" + mobile + "&");
		uiStringBuilder.append("username=" + userName + "&");
		uiStringBuilder.append("token=" + token + "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel+ "&");
		uiStringBuilder.append("system=" + 1 + "&");
		uiStringBuilder.append("machine_code=" + machine_code);
		// As in the other methods, the key follows machine_code's value directly, for example
		// ...&machine_code=m1K.
		uiStringBuilder.append(appKey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("mobile", TextUtils.isEmpty(mobile) ? "" : mobile)
				.add("username", TextUtils.isEmpty(userName) ? "" : userName)
				.add("token", TextUtils.isEmpty(token) ? "" : token)
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("system", "1")
				.add("random", channel+"-"+BTSDKConstants.getRandom())
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel).add("machine_code",
						TextUtils.isEmpty(machine_code) ? "" : machine_code)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		HttpUtl.postHttp(cxt, loginWhat, url, body, requestCallback);
	}
	
	/**
	 * 通过用户名+密码注册
	 * @param loginWhat
	 * @param cxt
	 * @param requestCallback
	 * @param userName
	 * @param psw
	 * @param appid
	 * @param channel
	 * @param appkey
	 * @param machine_code
	 * @param maker
	 * @param mobile_modle
	 * @param system_version
	 */
	public static void registerByUsername(int loginWhat, Context cxt, RequestCallback requestCallback, String userName, String psw, String appid, String channel,
			String appkey, String machine_code, String maker, String mobile_modle, String system_version){
		
		// Username registration adds device details to the signed text after system, in this
		// order: maker, mobile_model, machine_code, then system_version. The key follows
		// system_version's value.
		String url = HttpUrls.getRegister_by_user(); 
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("username=" + userName + "&");
		uiStringBuilder.append("password=" + psw+ "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel+ "&");
		uiStringBuilder.append("system=" + 1 + "&");
		uiStringBuilder.append("maker=" + maker + "&");
		// Both the signed text and the form use the key mobile_model, although the parameter is
		// named mobile_modle.
		uiStringBuilder.append("mobile_model=" + mobile_modle + "&");
		uiStringBuilder.append("machine_code=" + machine_code + "&");
		uiStringBuilder.append("system_version=" + system_version);
		uiStringBuilder.append(appkey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// android_id and imei are read from TelephoneUtl when the request is built and are posted
		// unsigned, as is random.
		RequestBody body = new FormBody.Builder().add("username", TextUtils.isEmpty(userName) ? "" : userName).add("password", TextUtils.isEmpty(psw) ? "" : psw)
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("system", "1").add("channel", TextUtils.isEmpty(channel) ? "" : channel).add("machine_code", TextUtils.isEmpty(machine_code) ? "" : machine_code)
				.add("maker", TextUtils.isEmpty(maker) ? "" : maker)
				.add("android_id", TelephoneUtl.getAndroidId(cxt))
				.add("imei", TelephoneUtl.getImei(cxt))
				.add("mobile_model", TextUtils.isEmpty(mobile_modle) ? "" : mobile_modle)
				.add("system_version", TextUtils.isEmpty(system_version) ? "" : system_version).add("random", channel+"-"+BTSDKConstants.getRandom())
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt, loginWhat, url, body, requestCallback);
		// This log calls BTSDKConstants.getRandom() again after the post. Whether it prints the
		// value that was sent depends on that method.
		Log.i("SYSdk", "registerByUsername random is "+BTSDKConstants.getRandom());
	}

	/**
	 * 一键试玩注册
	 */
	public static void oneKeyPlay(int loginWhat, Context cxt, RequestCallback requestCallback, String psw, String appid, String appkey, String channel,
			String machine_code, String maker, String mobile_modle, String system_version){
		// Trial registration sends no username. Its signed text starts at password and otherwise
		// has the same device pairs, in the same order, as registerByUsername.
		String url = HttpUrls.getRegister_by_trial();
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("password=" + psw+ "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel+ "&");
		uiStringBuilder.append("system=" + 1 + "&");
		uiStringBuilder.append("maker=" + maker + "&");
		uiStringBuilder.append("mobile_model=" + mobile_modle + "&");
		uiStringBuilder.append("machine_code=" + machine_code + "&");
		uiStringBuilder.append("system_version=" + system_version);
		// For password p, appid 100, channel 7, maker mk, mobile_model md, machine_code m1,
		// system_version 9 and key K the text is
		// password=p&appid=100&channel=7&system=1&maker=mk&mobile_model=md&machine_code=m1&system_version=9K.
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("password", TextUtils.isEmpty(psw) ? "" : psw)
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("system", "1").add("channel", TextUtils.isEmpty(channel) ? "" : channel).add("machine_code", TextUtils.isEmpty(machine_code) ? "" : machine_code)
				.add("maker", TextUtils.isEmpty(maker) ? "" : maker)
				.add("android_id", TelephoneUtl.getAndroidId(cxt))
				.add("imei", TelephoneUtl.getImei(cxt))
				.add("mobile_model", TextUtils.isEmpty(mobile_modle) ? "" : mobile_modle)
				.add("system_version", TextUtils.isEmpty(system_version) ? "" : system_version).add("random", channel+"-"+BTSDKConstants.getRandom())
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt, loginWhat, url, body, requestCallback);
	}
	
	/**
	 * 通过手机号 + 验证码 + 初始密码， 来注册用户
	 * @param loginWhat
	 * @param cxt
	 * @param requestCallback
	 * @param code
	 * @param user
	 * @param psw
	 * @param appid
	 * @param channel
	 * @param appkey
	 * @param machine_code
	 * @param maker
	 * @param mobile_modle
	 * @param system_version
	 */
	public static void registerByPhone(int loginWhat, Context cxt, RequestCallback requestCallback,String code, String user, String psw, String appid, String channel,
			String appkey, String machine_code, String maker, String mobile_modle, String system_version){
		
		// Phone registration puts the SMS code, then the phone number under mobile, at the start
		// of the signed text. The password, app and device pairs follow in the same order
		// registerByUsername uses.
		String url = HttpUrls.getRegister_by_mobile(); 
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("code=" + code + "&");
		uiStringBuilder.append("mobile=" + user + "&");
		uiStringBuilder.append("password=" + psw+ "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel+ "&");
		uiStringBuilder.append("system=" + 1 + "&");
		uiStringBuilder.append("maker=" + maker + "&");
		uiStringBuilder.append("mobile_model=" + mobile_modle + "&");
		uiStringBuilder.append("machine_code=" + machine_code + "&");
		uiStringBuilder.append("system_version=" + system_version);
		uiStringBuilder.append(appkey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("code", TextUtils.isEmpty(code) ? "" : code)
				.add("mobile", TextUtils.isEmpty(user) ? "" : user)
				.add("password", TextUtils.isEmpty(psw) ? "" : psw)
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("system", "1").add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("machine_code", TextUtils.isEmpty(machine_code) ? "" : machine_code)
				.add("maker", TextUtils.isEmpty(maker) ? "" : maker)
				.add("mobile_model", TextUtils.isEmpty(mobile_modle) ? "" : mobile_modle)
				.add("system_version", TextUtils.isEmpty(system_version) ? "" : system_version)
				.add("random", channel+"-"+BTSDKConstants.getRandom())
				.add("android_id", TelephoneUtl.getAndroidId(cxt)).add("imei", TelephoneUtl.getImei(cxt))
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt, loginWhat, url, body, requestCallback);
		// As in registerByUsername, this logs a fresh call to getRandom() after the post has been
		// handed to HttpUtl.
		Log.i("SYSdk", "registerByPhone random is "+BTSDKConstants.getRandom());
	}
	
	/**
	 * 获取手机验证码
	 * @param getCodeWhat
	 * @param type
	 * @param cxt
	 * @param requestCallback
	 * @param appid
	 * @param phone
	 * @param appkey
	 */
	public static void getCode(int getCodeWhat, int type, Context cxt, RequestCallback requestCallback,String appid, String phone, String appkey){
		// The code request signs only appid, mobile and type, with no channel, system or random
		// field. The caller's int type picks the kind of code and is signed as decimal text.
		String url = HttpUrls.getSend_message(); 
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("mobile=" + phone + "&");
		// With appid 100, phone 555, type 2 and key K the signed text is
		// appid=100&mobile=555&type=2K.
		uiStringBuilder.append("type=" + type);
		uiStringBuilder.append(appkey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// type is posted as its decimal text, so 0 is sent as 0 and 3 as 3, matching the signed
		// text.
		RequestBody body = new FormBody.Builder()
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("type", ((type == 0) ? "0" : "" +type))
				.add("mobile", TextUtils.isEmpty(phone) ? "" : phone)
				.add("sign", TextUtils.isEmpty(sign) ? "" :sign)
				.build();
		HttpUtl.postHttp(cxt, getCodeWhat, url, body, requestCallback);
	}

	/**
	 * 判断手机号是否被使用
	 * 
	 * @param checkWhat
	 * @param cxt
	 * @param requestCallback
	 * @param appid
	 * @param mobile
	 * @param appkey
	 */
	public static void exist(int checkWhat,Context cxt, RequestCallback requestCallback, String appid, String mobile, String appkey) {
		
		// The phone-in-use check signs just appid and mobile. For appid 100, mobile 555 and key K
		// the text is appid=100&mobile=555K.
		String url = HttpUrls.getExsits_mobile();

		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" +appid + "&");
		uiStringBuilder.append("mobile=" +mobile);
		uiStringBuilder.append(appkey);


		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("mobile", TextUtils.isEmpty(mobile) ? "" : mobile)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,checkWhat, url, body, requestCallback);
	}

	/**
	 * 验证验证码
	 * 
	 * @param checkCodeWhat
	 * @param cxt
	 * @param requestCallback
	 * @param appid
	 * @param phone
	 *            手机号
	 * @param appkey
	 * @param code
	 *            验证码
	 */
	public static void verifyPhone(int checkCodeWhat,Context cxt, RequestCallback requestCallback, String appid, String phone,String appkey,String code) {
		// 验证手机验证码

		String url = HttpUrls.getCheck_smscode();

		// The signed order here is mobile, code, appid. The form lists the fields as appid,
		// mobile, code, and this difference does not change the sign.
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("mobile=" + phone + "&");
		uiStringBuilder.append("code=" + code + "&");
		uiStringBuilder.append("appid=" + appid);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("mobile", TextUtils.isEmpty(phone) ? "" : phone).add("code", TextUtils.isEmpty(code) ? "" : code)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,checkCodeWhat, url, body, requestCallback);
	}

	/**
	 * 设置新密码
	 * 
	 */
	public static void resetPassword(int resetWhat,Context cxt, RequestCallback requestCallback, String appid, String token, String id,String psw, String appkey) {
		
		String url = HttpUrls.getForget_password();
		
		// The reset signs id, password, token and appid in that order. token and id both come from
		// the caller; nothing is read from stored preferences.
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("id=" + id + "&");
		uiStringBuilder.append("password=" + psw + "&");
		uiStringBuilder.append("token=" + token + "&");
		uiStringBuilder.append("appid=" + appid);
		uiStringBuilder.append(appkey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("id", TextUtils.isEmpty(id) ? "" : id)
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("token", TextUtils.isEmpty(token) ? "" : token)
				.add("password", TextUtils.isEmpty(psw) ? "" : psw)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,resetWhat, url, body, requestCallback);
	}

	/**
	 * 实名认证
	 * 
	 */
	public static void authentication(int regNameWhat,Context cxt, RequestCallback requestCallback, String appid, String uid, String id, String name, String appkey) {

		// name is URL-decoded as UTF-8 before it is signed and posted, so a%20b or a+b are both
		// signed and sent as a b. A malformed escape such as a lone % throws
		// IllegalArgumentException, which this catch does not handle, so it reaches the caller.
		try {
			name = URLDecoder.decode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String url = HttpUrls.getId_auth();

		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("uid=" + uid + "&");
		// The decoded name is what gets signed, so the real_name sent in the form and the signed
		// text match as long as decoding succeeds.
		uiStringBuilder.append("real_name=" + name + "&");
		// The parameter id is signed and posted under id_card, while uid names the account.
		uiStringBuilder.append("id_card=" + id + "&");
		uiStringBuilder.append("appid=" + appid);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("id_card", TextUtils.isEmpty(id) ? "" : id)
				.add("real_name", TextUtils.isEmpty(name) ? "" : name)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,regNameWhat, url, body, requestCallback);
	}

	/**
	 * 获取礼包列表
	 */
	public static void giftList(int giftsWhat,Context cxt, RequestCallback requestCallback,String appid, String channel, String uid, int page,String appkey) {
		
		// The gift list pages with the int page, signed as page=<n> after system=1. It uses the
		// NoLoading post variant.
		String url = HttpUrls.getPackage_list();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel+ "&");
		uiStringBuilder.append("uid=" + uid + "&");
		uiStringBuilder.append("system=" + 1 + "&");
		// For appid 100, channel 7, uid 42, page 2 and key K the text is
		// appid=100&channel=7&uid=42&system=1&page=2K.
		uiStringBuilder.append("page=" + page);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("system", "1")
				.add("page", page+"")
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttpNoLoading(cxt,giftsWhat, url, body, requestCallback);
	}

	/**
	 * 获取礼包
	 */
	public static void getGift(int getGiftWhat,Context cxt, RequestCallback requestCallback, String appid, String channel, String uid, int pid, String machine_code,String appkey) {
		
		// Claiming a gift signs appid, channel, uid, the int pid and machine_code. machine_code
		// goes into the form without the empty check the other String fields get.
		String url = HttpUrls.getGet_package_code();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel+ "&");
		uiStringBuilder.append("uid=" + uid + "&");
		uiStringBuilder.append("pid=" + pid + "&");
		uiStringBuilder.append("machine_code=" + machine_code);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("pid", ""+pid)
				.add("machine_code", machine_code)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,getGiftWhat, url, body, requestCallback);
	}

	/**
	 * 公告列表
	 */
	public static void noticeList(int noticeWhat,Context cxt, RequestCallback requestCallback,String appid, String channel, String uid, int page,String appkey) {
		
		// The notice list signs appid, channel, uid and page, with no system pair, and uses the
		// loading post variant, unlike giftList.
		String url = HttpUrls.getNotice_list();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel+ "&");
		uiStringBuilder.append("uid=" + uid + "&");
		uiStringBuilder.append("page=" + page);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("page", "" + page)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,noticeWhat, url, body, requestCallback);
	}

	/**
	 * 支付明细
	 */
	public static void payDetaile(int payDwhat,Context cxt, RequestCallback requestCallback,String appid, String uid, int page,String appkey) {
		
		// Payment history signs only appid, uid and page. No channel or system field is sent.
		String url = HttpUrls.getPay_list_by_user();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("uid=" + uid + "&");
		uiStringBuilder.append("page=" + page);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("page", "" + page)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,payDwhat, url, body, requestCallback);
	}

	/**
	 * 启动充值
	 */
	public static void startPay(int getOrderWhat,Context cxt, RequestCallback requestCallback, String appid, String channel, String uid, int serverID, String serverNAME, String roleID, String roleNAME, String productID, String productNAME,
								int payType,float amount,float orig_price, String extension, String cardID, String cardPass, String cardMoney, String appkey,int payMode) {
		
		// Order creation signs seventeen pairs, from deviceType through extend, in a fixed order.
		// origPrice, android_id and imei are posted but are not signed.
		String url = HttpUrls.getPayStart();

		StringBuilder uiStringBuilder = new StringBuilder();
		// deviceType is fixed at 1 both in the signed text and in the form.
		uiStringBuilder.append("deviceType=" + 1 + "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel + "&");
		uiStringBuilder.append("uid=" + uid + "&");
		uiStringBuilder.append("serverID=" + serverID + "&");
		uiStringBuilder.append("serverNAME=" + serverNAME + "&");
		uiStringBuilder.append("roleID=" + roleID + "&");
		uiStringBuilder.append("roleNAME=" + roleNAME + "&");
		uiStringBuilder.append("productID=" + productID + "&");
		uiStringBuilder.append("productNAME=" + productNAME + "&");
		uiStringBuilder.append("payType=" + payType + "&");
		uiStringBuilder.append("payMode=" + payMode + "&");
		uiStringBuilder.append("cardID=" + cardID + "&");
		uiStringBuilder.append("cardPass=" + cardPass + "&");
		uiStringBuilder.append("cardMoney=" + cardMoney + "&");
		// amount is a float converted with Float.toString in both places, so 6 becomes 6.0 and 0.1
		// stays 0.1. The signed text and the posted value are therefore the same string.
		uiStringBuilder.append("amount=" + amount + "&");
		// The parameter extension is signed and posted under the name extend. It is the last
		// signed pair, so the key follows its value directly.
		uiStringBuilder.append("extend=" + extension);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// roleID and productID are Strings added via +"" with no empty check, so a null becomes
		// the text null. An empty or null cardMoney is posted as 0, and the other card fields are
		// posted as empty.
		RequestBody body = new FormBody.Builder().add("deviceType", 1+"").add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("serverID", serverID+"")
				.add("serverNAME", TextUtils.isEmpty(serverNAME) ? "" : serverNAME)
				.add("roleID", roleID+"").add("roleNAME", TextUtils.isEmpty(roleNAME) ? "" : roleNAME)
				.add("productID", productID+"")
				.add("productNAME", TextUtils.isEmpty(productNAME) ? "" : productNAME)
				.add("payType", payType+"").add("payMode", payMode+"")
				.add("cardID", TextUtils.isEmpty(cardID) ? "" : cardID)
				.add("cardPass", TextUtils.isEmpty(cardPass) ? "" : cardPass)
				.add("cardMoney", TextUtils.isEmpty(cardMoney) ? "0" : cardMoney)
				.add("amount", amount+"")
				.add("origPrice", orig_price+"")
				.add("extend", TextUtils.isEmpty(extension) ? "" : extension)
				.add("android_id", TelephoneUtl.getAndroidId(cxt))
				.add("imei", TelephoneUtl.getImei(cxt))
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,getOrderWhat, url, body, requestCallback);
	}

	/**
	 * 支付查询
	 */
	public static void payQuery(int checkWhat,Context cxt, RequestCallback requestCallback, String orderID,String appkey) {
		
		// The payment status query signs only orderID=<id> plus the key and uses the NoLoading
		// variant. orderID+"" in the form turns a null id into the text null.
		String url = HttpUrls.getPayQuery();

		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("orderID=" + orderID);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("orderID", orderID+"")
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttpNoLoading(cxt,checkWhat, url, body, requestCallback);
	}

	/**
	 * 绑定时解除手机
	 */
	public static void unbind(int unbinfWhat,Context cxt, RequestCallback requestCallback,String appid,String uid,String mobile, String code,String appkey) {
		
		// Unbinding and bind build the same signed text (uid, mobile, appid, code) and the same
		// form. Only the endpoint taken from HttpUrls differs.
		String url = HttpUrls.getUnbind_mobile();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("uid=" + uid + "&");
		uiStringBuilder.append("mobile=" + mobile + "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("code=" + code);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("mobile", TextUtils.isEmpty(mobile) ? "" : mobile)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("code", TextUtils.isEmpty(code) ? "" : code)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,unbinfWhat, url, body, requestCallback);
	}

	/**
	 * 绑定时绑定手机
	 */
	public static void bind(int bindWhat,Context cxt, RequestCallback requestCallback,String appid,String uid,String mobile, String code,String appkey) {

		// Same signed order as unbind, for example uid=42&mobile=555&appid=100&code=1234K for key
		// K.
		String url = HttpUrls.getBind_mobile();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("uid=" + uid + "&");
		uiStringBuilder.append("mobile=" + mobile + "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("code=" + code);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("mobile", TextUtils.isEmpty(mobile) ? "" : mobile)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("code", TextUtils.isEmpty(code) ? "" : code)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,bindWhat, url, body, requestCallback);
	}

	/**
	 * 密码修改
	 */
	public static void passwordChange(int pswChangeWhat ,Context cxt, RequestCallback requestCallback,String uid,String appid, String psw, String newPsw,String appkey) {

		// The account uid is signed and posted under the name id. The current password comes
		// before newpassword in the signed text.
		String url = HttpUrls.getModify_password();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("id=" + uid + "&");
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("password=" + psw + "&");
		uiStringBuilder.append("newpassword=" + newPsw);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("password", TextUtils.isEmpty(psw) ? "" : psw)
				.add("id", TextUtils.isEmpty(uid) ? "" : uid)
				.add("newpassword", TextUtils.isEmpty(newPsw) ? "" : newPsw)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,pswChangeWhat, url, body, requestCallback);
	}

	/**
	 * 支付准备
	 */
	public static void payReady(int readyWhat,Context cxt, RequestCallback requestCallback,String appid, String uid,String appkey) {

		// Pay readiness signs only appid and uid, for example appid=100&uid=42K for key K. gmPay
		// calls this with fixed arguments.
		String url = HttpUrls.getPayReady();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("uid=" + uid);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,readyWhat, url, body, requestCallback);
	}

	/**
	 * 获取公告详情
	 */
	public static void noticeDetaile(int getWhat,Context cxt, RequestCallback requestCallback,String appid, int id,String appkey) {
		
		// The notice id is an int, signed and posted as decimal text, so 15 becomes id=15.
		String url = HttpUrls.getNotice_info();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("id=" + id);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("id", id+"")
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,getWhat, url, body, requestCallback);
	}

	/**
	 * 获取平台币数量
	 */
	public static void platcoin(int getWhat,Context cxt, RequestCallback requestCallback,String appid,String channel, String appkey) {

		// uid is taken from BtWanSharedPreferencesUtl at call time, not from a parameter, so the
		// result follows whatever user id was last stored. An empty stored id is sent as empty,
		// while the signed text holds getUserId's raw result.
		String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();

		String url = HttpUrls.getRefresh_platmoney();
		
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appid + "&");
		uiStringBuilder.append("channel=" + channel + "&");
		uiStringBuilder.append("uid=" + uid);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,getWhat, url, body, requestCallback);
	}

	/**
	 * 请求 max_speed 接口
	 */
	public static void maxSpeed(int getWhat,Context cxt, RequestCallback requestCallback,String appId, String channel, String appkey) {

		// Same stored-uid pattern and signed order as platcoin (appid, channel, uid). Only the
		// endpoint differs.
		String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();

		String url = HttpUrls.getMax_speed();

		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("appid=" + appId + "&");
		uiStringBuilder.append("channel=" + channel + "&");
		uiStringBuilder.append("uid=" + uid);
		uiStringBuilder.append(appkey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appId) ? "" : appId)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,getWhat, url, body, requestCallback);
	}

	public static void checkedApatch(int checkWhat,Context cxt, RequestCallback requestCallback,int version) {

		// The signed text is only system=1&version=<n>, for example system=1&version=12, and the
		// int version is posted as the same decimal text.
		String url = HttpUrls.getCheck_update();

		// 此接口的签名不拼接 appkey
		StringBuilder uiStringBuilder = new StringBuilder();
		uiStringBuilder.append("system=" + 1 + "&");
		uiStringBuilder.append("version=" + version);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(uiStringBuilder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestBody body = new FormBody.Builder().add("system", "1").add("version", version+"").add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();

		HttpUtl.postHttp(cxt,checkWhat, url, body, requestCallback);
	}
	
	/**获取Http地址
	 * @param what
	 * @param cxt
	 * @param listenar
	 */
	public static void getUrlMap(int what,Context cxt,RequestCallback listenar){
		
		// Unlike every other request here, this is a GET with no body, no sign and no app key. The
		// URL is logged before sending.
		String url = HttpUrls.getGetUrlMap();
		Log.i("SYSDDK", "map url is "+url);
		HttpUtl.getHttp(cxt, what, url, listenar);
	}
	
	
	public static void initGM(int what,Context cxt,RequestCallback callback,int serverid,String channel,String appid,String appKey){
		
		// The GM init signs appid, channel, the int serverid and the user name stored in
		// BtWanSharedPreferencesUtl. It uses the NoLoading post.
		String url = HttpUrls.getInitGM();

		String userName = BtWanSharedPreferencesUtl.getInstance().getUserName();

		StringBuilder builder = new StringBuilder();
		builder.append("appid=" +appid +"&");
		builder.append("channel=" +channel +"&");
		builder.append("serverid=" +serverid + "&");
		// With appid 100, channel 7, serverid 3, stored name u1 and key K the text is
		// appid=100&channel=7&serverid=3&username=u1K.
		builder.append("username=" +userName);
		builder.append(appKey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		RequestBody requestBody = new FormBody.Builder()
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("serverid", serverid+"")
				.add("username",TextUtils.isEmpty(userName) ? "" :  userName)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign)
				.build();

		HttpUtl.postHttpNoLoading(cxt, what, url, requestBody, callback);
	}
	
	
	public static void get_prop(int what,Context cxt,RequestCallback callback,String gear_id,String appid,String appKey){
		
		// The prop query signs appid and then gear_id only. A null or empty gear_id is sent as
		// empty.
		String url = HttpUrls.getGet_prop();

		StringBuilder builder = new StringBuilder();
		builder.append("appid=" + appid + "&");
		builder.append("gear_id=" +gear_id);
		builder.append(appKey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		RequestBody requestBody = new FormBody.Builder()
				.add("appid", TextUtils.isEmpty(appid) ? "" : appid)
				.add("gear_id", TextUtils.isEmpty(gear_id) ? "" : gear_id)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign)
				.build();
		HttpUtl.postHttp(cxt, what, url, requestBody, callback);
	}
	
	public static void send_prop(int what,Context cxt,RequestCallback callback ,String appId,String appKey,String gear_id,String prop_id,String prop_num,RoleInfo info){


		// info must be non-null, because its server id, role id and role name are read for both
		// the signed text and the form without any check on info.
		String url = HttpUrls.getSend_prop();

		String userName = BtWanSharedPreferencesUtl.getInstance().getUserName();

		StringBuilder builder = new StringBuilder();
		builder.append("appid=" +appId +"&");
		builder.append("username=" + userName +"&");
		builder.append("serverid=" +info.getServerID() +"&");
		builder.append("role_id=" +info.getRoleID() +"&");
		builder.append("role_name=" +info.getRoleNAME()+"&");
		builder.append("gear_id=" +gear_id+"&");
		builder.append("prop_id=" +prop_id +"&");
		// Eight pairs are signed, with prop_num last, so the key follows the prop count directly,
		// for example ...&prop_num=5K.
		builder.append("prop_num=" +prop_num);
		builder.append(appKey);

		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// prop_num and serverid go through +"", so a null becomes the text null. The role fields
		// are checked for empty first.
		RequestBody requestBody = new FormBody.Builder()
				.add("appid", TextUtils.isEmpty(appId) ? "" : appId)
				.add("gear_id",TextUtils.isEmpty(gear_id) ? "" :  gear_id)
				.add("username",TextUtils.isEmpty(userName) ? "" :  userName)
				.add("role_id",TextUtils.isEmpty(info.getRoleID()) ? "" : info.getRoleID())
				.add("role_name",TextUtils.isEmpty(info.getRoleNAME()) ? "" : info.getRoleNAME())
				.add("prop_id",TextUtils.isEmpty(prop_id) ? "" :  prop_id)
				.add("prop_num",prop_num+"")
				.add("serverid",info.getServerID()+"")
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign)
				.build();
		HttpUtl.postHttp(cxt, what, url, requestBody, callback);
	}

	/**
	 * 以当前用户发起支付准备请求
	 */
	public static void gmPay(Context cxt,PayParams params,final RequestCallback call){

		// Sends payReady with request code 1, the static BTSDKConstants appId and appKey, and the
		// user id stored in BtWanSharedPreferencesUtl.
		payReady(1, cxt, call, BTSDKConstants.appId, BtWanSharedPreferencesUtl.getInstance().getUserId(), BTSDKConstants.appKey);
	}
	
	/**
	 * 获取问题列表
	 * @param questionListWhat
	 * @param cxt
	 * @param requestCallback
	 * @param page
	 */
	public static void getQuestion(int questionListWhat,Context cxt, RequestCallback requestCallback,int page){
		
		// The question list reads appid and appKey from BTSDKConstants fields, channel from
		// getChannelId() and uid from stored preferences. appid is posted exactly as read, without
		// an empty check.
		String url = HttpUrls.getGetQuestionList();
		String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
		String channel = BTSDKConstants.getChannelId();
		
		StringBuilder builder = new StringBuilder();
		builder.append("appid="+BTSDKConstants.appId+"&");
		builder.append("uid="+uid+"&");
		builder.append("channel="+channel+"&");
		// For appid 100, uid 42, channel 7, page 1 and key K the text is
		// appid=100&uid=42&channel=7&page=1K.
		builder.append("page="+page);
		builder.append(BTSDKConstants.appKey);
		
		String sign ="";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		RequestBody body = new FormBody.Builder()
				.add("appid", BTSDKConstants.appId)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("page", ""+page)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		HttpUtl.postHttpNoLoading(cxt,questionListWhat, url, body, requestCallback);
	}
	
	/**
	 * 获取问题类别
	 * @param questionTypeWhat
	 * @param cxt
	 * @param requestCallback
	 */
	public static void getQuestionType(int questionTypeWhat,Context cxt, RequestCallback requestCallback){
		
		// Question types are signed from appid and channel only. No uid is read, so this call does
		// not depend on a stored user id.
		String url = HttpUrls.getGetQuestionType();
		String channel = BTSDKConstants.getChannelId();
		
		StringBuilder builder = new StringBuilder();
		builder.append("appid="+BTSDKConstants.appId+"&");
		builder.append("channel="+channel);
		builder.append(BTSDKConstants.appKey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		RequestBody body = new FormBody.Builder()
				.add("appid", BTSDKConstants.appId)
				.add("channel",TextUtils.isEmpty(channel) ? "" : channel)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign)
				.build();
		
		HttpUtl.postHttpNoLoading(cxt,questionTypeWhat, url, body, requestCallback);
	}
	
	/**
	 * 添加问题
	 * @param addQuestionWhat
	 * @param cxt
	 * @param requestCallback
	 * @param title
	 * @param desc
	 * @param contract
	 * @param type
	 */
	public static void addQuestion(int addQuestionWhat,Context cxt, RequestCallback requestCallback,String title,String desc,String contract,int type){
		
		// The new question is signed in the order appid, uid, channel, title, type, desc,
		// contract. title, desc and contract appear raw in the signed text but are posted empty
		// when null or empty.
		String url = HttpUrls.getAddQuestion();
		String channel = BTSDKConstants.getChannelId();
		String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
		
		StringBuilder builder = new StringBuilder();
		builder.append("appid="+BTSDKConstants.appId+"&");
		builder.append("uid="+uid+"&");
		builder.append("channel="+channel+"&");
		builder.append("title="+title+"&");
		builder.append("type="+type+"&");
		builder.append("desc="+desc+"&");
		builder.append("contract="+contract);
		builder.append(BTSDKConstants.appKey);
		
		String sign ="";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		RequestBody body = new FormBody.Builder()
				.add("appid", BTSDKConstants.appId)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("title",TextUtils.isEmpty(title) ? "" : title)
				.add("type", ""+type)
				.add("desc",TextUtils.isEmpty(desc) ? "" : desc)
				.add("contract",TextUtils.isEmpty(contract) ? "" : contract)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		HttpUtl.postHttpNoLoading(cxt,addQuestionWhat, url, body, requestCallback);
	}
	
	/**
	 * 获取问题详情
	 * @param questionInfoWhat
	 * @param cxt
	 * @param requestCallback
	 * @param question_id 问题ID
	 * @param page
	 */
	public static void getQuestionInfo(int questionInfoWhat,Context cxt, RequestCallback requestCallback,int question_id,int page){
		
		// Question detail names the question by the int question_id and pages with page. Both are
		// signed and posted as decimal text.
		String url = HttpUrls.getQuestionInfo();
		String channel = BTSDKConstants.getChannelId();
		String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
		
		StringBuilder builder = new StringBuilder();
		builder.append("appid="+BTSDKConstants.appId+"&");
		builder.append("uid="+uid+"&");
		builder.append("channel="+channel+"&");
		builder.append("question_id="+question_id+"&");
		builder.append("page="+page);
		builder.append(BTSDKConstants.appKey);
		
		String sign ="";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		RequestBody body = new FormBody.Builder()
				.add("appid", BTSDKConstants.appId)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("question_id",""+question_id)
				.add("page", ""+page)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		HttpUtl.postHttpNoLoading(cxt,questionInfoWhat, url, body, requestCallback);
	}
	
	/**
	 * 发表评论
	 * @param commentWhat
	 * @param cxt
	 * @param requestCallback
	 * @param question_id
	 * @param comment
	 */
	public static void addComment(int commentWhat,Context cxt, RequestCallback requestCallback,int question_id,String comment){
		
		// comment is signed and posted as given, with no empty check in the form, unlike uid and
		// channel.
		String url = HttpUrls.getAddComment();
		String channel = BTSDKConstants.getChannelId();
		String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
		
		StringBuilder builder = new StringBuilder();
		builder.append("appid="+BTSDKConstants.appId+"&");
		builder.append("uid="+uid+"&");
		builder.append("channel="+channel+"&");
		builder.append("question_id="+question_id+"&");
		builder.append("comment="+comment);
		builder.append(BTSDKConstants.appKey);
		
		String sign ="";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		RequestBody body = new FormBody.Builder()
				.add("appid", BTSDKConstants.appId)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("question_id",""+question_id)
				.add("comment",comment)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		HttpUtl.postHttpNoLoading(cxt,commentWhat, url, body, requestCallback);
	}
	
	/**
	 * 评价
	 * @param rateWhat
	 * @param cxt
	 * @param requestCallback
	 * @param question_id
	 * @param rate
	 * @param reason
	 */
	public static void doRateByPlayer(int rateWhat,Context cxt, RequestCallback requestCallback,int question_id,int rate,String reason){
		
		// Unlike the other question calls, the signed text starts with uid and question_id before
		// appid: uid, question_id, appid, channel, rate, reason.
		String url = HttpUrls.getDoRateByPlayer();
		String channel = BTSDKConstants.getChannelId();
		String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
		
		StringBuilder builder = new StringBuilder();
		builder.append("uid="+uid+"&");
		builder.append("question_id="+question_id+"&");
		builder.append("appid="+BTSDKConstants.appId+"&");
		builder.append("channel="+channel+"&");
		builder.append("rate="+rate+"&");
		// With uid 42, question 9, appid 100, channel 7, rate 5, reason ok and key K the text is
		// uid=42&question_id=9&appid=100&channel=7&rate=5&reason=okK.
		builder.append("reason="+reason);
		builder.append(BTSDKConstants.appKey);
		
		String sign ="";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		RequestBody body = new FormBody.Builder()
				.add("appid", BTSDKConstants.appId)
				.add("uid", TextUtils.isEmpty(uid) ? "" : uid)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("question_id",""+question_id)
				.add("rate",""+rate)
				.add("reason", TextUtils.isEmpty(reason) ? "" : reason)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		HttpUtl.postHttpNoLoading(cxt,rateWhat, url, body, requestCallback);
	}
	
	/**
	 * 修改绑定时的昵称
	 * @param editNickNameWhat
	 * @param cxt
	 * @param requestCallback
	 * @param username
	 * @param nickName
	 */
	public static void editBindUserNick(int editNickNameWhat,Context cxt, RequestCallback requestCallback,String username,String nickName){
		
		// appid comes from BTSDKConstants.getAppId(), while the key still comes from the static
		// appKey field. nick_name is posted without an empty check.
		String url = HttpUrls.getEditBinduserNickname();
		
		String channel = BTSDKConstants.getChannelId();
		String appId = BTSDKConstants.getAppId();
		
		StringBuilder builder = new StringBuilder();
		builder.append("username="+username+"&");
		builder.append("nick_name="+nickName+"&");
		builder.append("appid="+appId+"&");
		builder.append("channel="+channel);
		builder.append(BTSDKConstants.appKey);
		
		String sign = "";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		RequestBody body = new FormBody.Builder()
				.add("appid", appId)
				.add("username", TextUtils.isEmpty(username) ? "" : username)
				.add("channel", TextUtils.isEmpty(channel) ? "" : channel)
				.add("nick_name",nickName)
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		HttpUtl.postHttpNoLoading(cxt,editNickNameWhat, url, body, requestCallback);
	}
	
	/**
	 * 统计数据上报
	 * @param reportWhat
	 * @param cxt
	 * @param requestCallback
	 * @param roleInfo
	 */
	public static void reportData(int reportWhat,Context cxt, RequestCallback requestCallback,RoleInfo roleInfo){
		
		// The stats report takes deviceID from TelephoneUtl.getImei, userID from stored
		// preferences and app data from BTSDKConstants. roleInfo must be non-null because its
		// getters are called directly.
		String url = HttpUrls.getReportData();
		String channel = BTSDKConstants.getChannelId();
		String userID = BtWanSharedPreferencesUtl.getInstance().getUserId();
		String appid = BTSDKConstants.getAppId();
		String deviceID = TelephoneUtl.getImei(cxt);
		
		StringBuilder builder = new StringBuilder();
		// Twelve pairs are signed in this order: type, channel, appid, deviceID, userID, serverID,
		// serverName, roleID, roleName, roleLevel, money, vip. Each value is concatenated as the
		// RoleInfo getter returns it.
		builder.append("type="+roleInfo.getDataType()+"&");
		builder.append("channel="+channel+"&");
		builder.append("appid="+appid+"&");
		builder.append("deviceID="+deviceID+"&");
		builder.append("userID="+userID+"&");
		builder.append("serverID="+roleInfo.getServerID()+"&");
		builder.append("serverName="+roleInfo.getServerNAME()+"&");
		builder.append("roleID="+roleInfo.getRoleID()+"&");
		builder.append("roleName="+roleInfo.getRoleNAME()+"&");
		builder.append("roleLevel="+roleInfo.getRoleLevel()+"&");
		builder.append("money="+roleInfo.getMoneyNum()+"&");
		builder.append("vip="+roleInfo.getVipLevel());
		builder.append(BTSDKConstants.appKey);
		
		String sign ="";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// Only channel is checked for empty here. appid, deviceID, userID and the role name and id
		// fields are added to the form as returned.
		RequestBody body = new FormBody.Builder()
				.add("appid", appid)
				.add("type",""+roleInfo.getDataType())
				.add("channel",TextUtils.isEmpty(channel) ? "" : channel)
				.add("deviceID",deviceID)
				.add("userID",userID)
				.add("serverID",""+roleInfo.getServerID())
				.add("serverName",roleInfo.getServerNAME())
				.add("roleID",roleInfo.getRoleID())
				.add("roleName",roleInfo.getRoleNAME())
				.add("roleLevel",""+roleInfo.getRoleLevel())
				.add("money",""+roleInfo.getMoneyNum())
				.add("vip",""+roleInfo.getVipLevel())
				.add("sign", TextUtils.isEmpty(sign) ? "" : sign).build();
		
		HttpUtl.postHttpNoLoading(cxt,reportWhat, url, body, requestCallback);
	}
	
	/**
	 * 上报SDK活动数据
	 * @param reportWhat
	 * @param cxt
	 * @param requestCallback
	 * @param action
	 */
	public static void reportSdkActivity(int reportWhat,Context cxt, RequestCallback requestCallback,final String action){
		
		// The activity report posts an action with device details. machine_code here carries the
		// IMEI value, the same one reportData sends as deviceID.
		final String url = HttpUrls.getReportSdkActivity();
		String channel = BTSDKConstants.getChannelId();
		String userID = BtWanSharedPreferencesUtl.getInstance().getUserId();
		String appid = BTSDKConstants.getAppId();
		String deviceID = TelephoneUtl.getImei(cxt);
		
		StringBuilder builder = new StringBuilder();
		builder.append("uid="+userID+"&");
		builder.append("action="+action+"&");
		builder.append("system="+1+"&");
		builder.append("appid="+appid+"&");
		builder.append("channel="+channel+"&");
		// Each TelephoneUtl getter is called once for the signed text and again for the form, so
		// the two match only if each call returns the same value both times.
		builder.append("maker="+TelephoneUtl.getDeviceBrandName()+"&");
		builder.append("mobile_model="+TelephoneUtl.getSystemModel()+"&");
		builder.append("machine_code="+deviceID+"&");
		builder.append("system_version="+TelephoneUtl.getSystemVersion()+"&");
		// mac is the last signed pair, so the key follows the MAC text directly, and the appended
		// key always comes last.
		builder.append("mac="+TelephoneUtl.getMac_());
		builder.append(BTSDKConstants.appKey);
		
		String sign ="";
		try {
			sign = EncryptionUtils.getMD5(builder.toString()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// No field in this form, sign included, goes through the empty check used elsewhere. Each
		// value is added exactly as computed above.
		RequestBody body = new FormBody.Builder()
				.add("uid",userID)
				.add("action", action)
				.add("system",""+1)
				.add("appid",appid)
				.add("channel",channel)
				.add("maker",TelephoneUtl.getDeviceBrandName())
				.add("mobile_model",TelephoneUtl.getSystemModel())
				.add("machine_code",deviceID)
				.add("system_version",TelephoneUtl.getSystemVersion())
				.add("mac",TelephoneUtl.getMac_())
				.add("sign", sign).build();
		
		HttpUtl.postHttpNoLoading(cxt,reportWhat, url, body, requestCallback);
	}
	
	/**
	 * 获取渠道
	 * @param getChannelIdWhat
	 * @param cxt
	 * @param requestCallback
	 */
	public static void getChannelId(int getChannelIdWhat,Context cxt,RequestCallback requestCallback){
		
		// The channel lookup sends appid, system=1 and the IMEI as device_id, with no sign and no
		// app key, through the NoLoading post.
		String url = HttpUrls.getChannelId();
		
		String appid = BTSDKConstants.getAppId();
		
		RequestBody body = new FormBody.Builder().add("appid", appid)
				.add("system", 1+"")
				.add("device_id", TelephoneUtl.getImei(cxt))
				.build();
		
		HttpUtl.postHttpNoLoading(cxt,getChannelIdWhat, url, body, requestCallback);
	}
}
