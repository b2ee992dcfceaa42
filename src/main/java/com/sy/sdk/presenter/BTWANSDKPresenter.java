/*
 * Starts the SDK: requestInit sends the init request, and onSuccess hands its data item to
 * initSdkData, which copies server flags and URLs into BTSDKConstants and the shared preferences,
 * then reports through CallbackManager's init callback. initSdkData is synchronized and returns
 * early once BTSDKConstants reports init, so after a successful pass later calls change nothing. A
 * failed status clears init and sets canInit so a retry is allowed. The success path ends in one
 * of three branches: an update prompt, immediate success, or the advertisement dialog. getInstance
 * creates one instance lazily, so the context and keys of the first call are the ones used.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.StatisticalModel;
import com.sy.sdk.thread.RandomThread;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.ApkUtl;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ImageLoaderUtl;
import com.sy.sdk.utls.StatisticalUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.List;

/**
 * sdk入口初始化的p层
 *
 */
public class BTWANSDKPresenter implements RequestCallback {
    private Context mContext;

    private BtWanSharedPreferencesUtl preferencesUtl;

    private String appid;
    private String appkey;

    //单例模式
    public static BTWANSDKPresenter getInstance(Context context, String appid, String appkey) {
        // Arguments after the first call are ignored, since the holder hands back the existing
        // instance.
        return BtwanSdkPersenterHolder.getInstance(context, appid, appkey);
    }

    public static class BtwanSdkPersenterHolder {
        private static BTWANSDKPresenter instance;

        public static BTWANSDKPresenter getInstance(Context context, String appid, String appkey) {
            if (instance == null) {
                instance = new BTWANSDKPresenter(context, appid, appkey);
            }
            return instance;
        }
    }

    /**
     * Public, so instances can also be built without going through the holder.
     */
    public BTWANSDKPresenter(Context context, String appid, String appkey) {
        this.mContext = context;
        this.appid = appid;
        this.appkey = appkey;
        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    /**
     * 网络请求sdk初始化数据
     */
    public void requestInit(String txt_cid) {
        // Sends the version name, IMEI, app id and key, channel id and txt_cid; the answer arrives
        // in onSuccess or onError on this object.
        HttpManager.initRequest(mContext, this, appid, BTSDKConstants.channelId, "" + ApkUtl.getInstance(mContext).getVersionName(), TelephoneUtl.getImei(mContext), appkey, txt_cid);
    }

    /**
     * 请求sdk初始化数据回调方法
     */
    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // Only the data item is passed on; if it is null, initSdkData reports failure with -1.
        initSdkData(resultItem.getItem("data"));
    }

    /**
     * 尚未初始化成功时提示错误信息
     */
    @Override
    public void onError(int what, String error) {
        // Once init has succeeded, later request errors are not shown.
        if (!BTSDKConstants.isInit()) {
            ToastUtls.getInstance().showToast(mContext, error);
        }
    }

    /**
     * 解析初始化数据并回调初始化结果
     *
     * @param resultItem 请求结果解析
     */
    public synchronized void initSdkData(ResultItem resultItem) {
        //初始化sdk信息
        if (resultItem == null) {
            // This null check comes before the isInit check, so null input reports failure -1 even
            // after an earlier success.
            CallbackManager.getInitCallback().initDefeated(-1);
            return;
        }
        //只有第一次执行初始化逻辑
        if (BTSDKConstants.isInit()) {
            return;
        }
        // Any status other than 1 clears the init flag and sets canInit, so initialization can be
        // tried again.
        if (1 != resultItem.getIntValue("status")) {
            Log.i("SYSDK", "init request defeated...because:" + resultItem.getString("msg"));
            BTSDKConstants.setInit(false);
            BTSDKConstants.setCanInit(true);
            CallbackManager.initCallback.initDefeated(-1);
            return;
        }
        String str_channelId = resultItem.getString("channel");
        Log.i("SYSDK", "initSdkData channel is " + str_channelId);
        //生成唯一随机数
        new RandomThread(mContext).start();

        // 渠道ID
        BTSDKConstants.setChannelId(str_channelId);
        // The statistics key list is replaced only when the server sends a non-empty one;
        // otherwise the previous list is kept and StatisticalUtl.init is skipped.
        List<ResultItem> statistical_key = resultItem.getItems("static_type");
        if (!BeanUtl.isEmpty(statistical_key)) {
            BTSDKConstants.getStatiscalArray().clear();
            for (ResultItem data : statistical_key) {
                BTSDKConstants.getStatiscalArray().add(new StatisticalModel(data.getString("key"), data.getString("type")));
            }
            //初始化统计
            StatisticalUtl.init(mContext, appid + "-" + BTSDKConstants.channelId);
        }
        Log.i("SYSDK", "init request success");
        boolean showFloat = resultItem.getBooleanValue("isdisplay_buoy", 1);
        boolean allowSpeed = resultItem.getBooleanValue("is_accelerate", 1);
        boolean showAd = resultItem.getBooleanValue("isdisplay_ad", 1);
        boolean showBindMobile = resultItem.getBooleanValue("bind_mobile_enabled", 1);
        boolean showAuthentication = resultItem.getBooleanValue("name_auth_enabled", 1);
        boolean showPlatform = resultItem.getBooleanValue("platform_money_enabled", 1);
        boolean registerEnabled = resultItem.getBooleanValue("register_enabled", 1);

        String adUrl = resultItem.getString("ad_pic");
        String drump = resultItem.getString("ad_url");
        String qq = resultItem.getString("qq");
        String username = resultItem.getString("username");
        BTSDKConstants.setDiscount(resultItem.getString("discount"));
        BTSDKConstants.setShowBindMobile(showBindMobile);
        BTSDKConstants.setShowAuthentication(showAuthentication);
        BTSDKConstants.setShowPlatform(showPlatform);
        BTSDKConstants.setQq(qq);
        // The user counts as new when the response has an empty username.
        BTSDKConstants.setNew(TextUtils.isEmpty(username));
        //记录box跳转链接
        BTSDKConstants.setBoxUrl(resultItem.getString("box_url"));
        BTSDKConstants.setAdsUrl(resultItem.getString("box_pic_url"));
        if (!TextUtils.isEmpty(BTSDKConstants.getAdsUrl())) {
            Log.i("SYSDK", "adsUrl is " + BTSDKConstants.getAdsUrl());
            ImageLoaderUtl.cacheBoxAdsImage(mContext, BTSDKConstants.getAdsUrl());
        }
        Log.i("SYSDK", "box_url is " + resultItem.getString("box_url"));
        BTSDKConstants.setHeaderUrl(resultItem.getString("box_icon"));
        BTSDKConstants.setAnnouncementData(resultItem.getItem("notice_info"));
        BTSDKConstants.setRegisterEnabled(registerEnabled);
        // The server username is saved only when none is stored, so an earlier saved name is kept.
        if (TextUtils.isEmpty(preferencesUtl.getUserName())) {
            preferencesUtl.setUserName(username);
        }
        preferencesUtl.showFloat(showFloat);
        preferencesUtl.allowSpeed(allowSpeed);
        preferencesUtl.showAd(showAd);
        // Stored with the asset base prefix; the same concatenation is compared with the cached
        // advertisement below.
        preferencesUtl.setAdUrl(HttpUrls.getAsset_url() + adUrl);
        preferencesUtl.setAdDumpUrl(drump);
        Log.i("InitSdk", "adUrl is " + adUrl + " drump is " + drump + " qq is " + qq + " usermame is " + username + " showFloat is " + showFloat + " showAd is " + showAd + "registerEnabled is " + registerEnabled + " showPlatform is " + showPlatform);

        // update 0 means no update; 1 makes the update optional, and any other non-zero value
        // makes it not optional. This branch sets init but neither clears canInit nor calls
        // initSucceed.
        if (0 != resultItem.getIntValue("update")) {
            String updateUrl = resultItem.getString("udpate_url");
            boolean isOptional = (1 == resultItem.getIntValue("update"));
            DialogUtl.showUpdateDilog(mContext, updateUrl, isOptional);
            Log.i("SYSDK", "the updating...");
            //如果升级有新的游戏版本
            BTSDKConstants.setInit(true);

        } else if (!showAd) {
            // Without ads, init succeeds at once.
            Log.i("SYSDK", "haven't ad...");
            BTSDKConstants.setInit(true);
            BTSDKConstants.setCanInit(false);
            //初始化成功回调
            CallbackManager.initCallback.initSucceed();
        } else {
            Log.i("SYSDK", "have ad...");
            BTSDKConstants.setInit(true);
            BTSDKConstants.setCanInit(false);
            // An empty ad picture path also counts as immediate success.
            if (TextUtils.isEmpty(adUrl)) {
                //初始化成功回调
                CallbackManager.initCallback.initSucceed();
            } else {
                // When this exact URL matches the cached advertisement, the ad dialog is shown and
                // initSucceed is not called here; otherwise the image is cached and init succeeds
                // without the dialog.
                if (TextUtils.equals(HttpUrls.getAsset_url() + adUrl, BtWanSharedPreferencesUtl.getInstance().getCachAdvertisement())) {
                    DialogUtl.showAdvertisementDialog(mContext, HttpUrls.getAsset_url() + adUrl, drump);
                } else {
                    ImageLoaderUtl.cacheImage(mContext, HttpUrls.getAsset_url() + adUrl);
                    //初始化成功回调
                    CallbackManager.initCallback.initSucceed();
                }
            }
        }
    }
}
