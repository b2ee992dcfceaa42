/*
 * Background thread that copies server-supplied endpoint addresses from a ResultItem into
 * HttpUrls. run first sets the base and init addresses, then sends message 100 to the handler if
 * one was given. It then fills every remaining endpoint and finally calls the callback if one was
 * given. Each constructor sets only one of the handler or the callback, so an instance notifies
 * through at most one of them.
 */
package com.sy.sdk.model;

import android.os.Handler;

import com.sy.sdk.able.OnUrlResultCallback;

/**
 * 获取接口地址
 *
 */
public class UrlThread extends Thread {
	/**
	 * Source of every address. It must be non-null before run, since each getUrl call dereferences
	 * it.
	 */
	private ResultItem resultItem;
	private Handler requestInItHandler;
	private OnUrlResultCallback callback;

	public UrlThread(ResultItem resultItem, Handler handler) {
		this.resultItem = resultItem;
		this.requestInItHandler = handler;
	}

	public UrlThread(ResultItem resultItem, OnUrlResultCallback callback) {
		this.resultItem = resultItem;
		this.callback = callback;
	}

	@Override
	public void run() {
		// baseUrl and do_init are written before the handler message, so a receiver of message 100
		// can already use the init address. The other endpoints are still being written at that
		// moment and may hold their defaults.
		HttpUrls.setBaseUrl(getUrl("doamin"));
		HttpUrls.setDo_init(getUrl("user_init"));
		if (requestInItHandler != null) {
			requestInItHandler.sendEmptyMessage(100);
		}
		HttpUrls.setAsset_url(getUrl("asset_url"));
		HttpUrls.setRegister_by_user(getUrl("user_register_by_user"));
		HttpUrls.setRegister_by_trial(getUrl("user_register_by_trial"));
		HttpUrls.setRegister_by_mobile(getUrl("user_register_by_mobile"));
		HttpUrls.setSend_message(getUrl("user_send_message"));
		HttpUrls.setLogin(getUrl("user_login"));
		HttpUrls.setBind_mobile(getUrl("user_bind_mobile"));
		HttpUrls.setUnbind_mobile(getUrl("user_unbind_mobile"));
		HttpUrls.setId_auth(getUrl("user_id_auth"));
		HttpUrls.setModify_password(getUrl("user_modify_pwd"));
		HttpUrls.setCheck_smscode(getUrl("user_check_smscode"));
		HttpUrls.setForget_password(getUrl("user_forget_pwd"));
		HttpUrls.setPay_list_by_user(getUrl("user_pay_list"));
		HttpUrls.setRefresh_platmoney(getUrl("user_refresh_coin"));
		HttpUrls.setNotice_list(getUrl("notice_list"));
		HttpUrls.setNotice_info(getUrl("notice_info"));
		HttpUrls.setPackage_list(getUrl("package_list"));
		HttpUrls.setGet_package_code(getUrl("package_get_code"));
		HttpUrls.setCheck_update(getUrl("update_check_update"));
		HttpUrls.setMax_speed(getUrl("user_max_speed"));
		HttpUrls.setExsits_mobile(getUrl("user_mobile_exists"));
		HttpUrls.setPayReady(getUrl("pay_ready"));
		HttpUrls.setPayStart(getUrl("pay_start"));
		HttpUrls.setPayQuery(getUrl("pay_query"));
		HttpUrls.setInitGM(getUrl("gm_init"));
		HttpUrls.setGet_prop(getUrl("gm_get_prop"));
		HttpUrls.setSend_prop(getUrl("gm_send_prop"));
		HttpUrls.setGetQuestionList(getUrl("questin_list"));
		HttpUrls.setGetQuestionType(getUrl("question_type"));
		HttpUrls.setAddQuestion(getUrl("question_add"));
		HttpUrls.setQuestionInfo(getUrl("questin_info"));
		HttpUrls.setAddComment(getUrl("question_comment"));

		HttpUrls.setMobileLoginV2(getUrl("MOBILE_LOGINV2"));
		HttpUrls.setCheckSwitchUser(getUrl("CHECK_SWITCHUSER"));
		HttpUrls.setEditBinduserNickname(getUrl("EDIT_BUNICKNAME"));
		HttpUrls.setReportData(getUrl("REPORT_DATA"));

		HttpUrls.setReportSdkActivity(getUrl("REPORT_SDK_ACT"));

		HttpUrls.setDoRateByPlayer(getUrl("QUESTION_RATE"));

		HttpUrls.setChannelId(getUrl("FREE_SUB"));
		
		
		// The callback runs on whichever thread executes run, which is this worker when the thread
		// is started with start(). It fires only after every setter above has finished.
		if (callback != null) {
			callback.onUrlResult();
		}
		super.run();
	}

	/**
	 * Looks up one address by response key; the key strings must match the response exactly, as
	 * spelled in run.
	 */
	private String getUrl(String key) {
		return resultItem.getString(key);
	}
}
