/*
 * Persists SDK settings and account data as key/value pairs in one private SharedPreferences file.
 * The handle sp is static and shared by every instance, and only initSharedPreferences sets it.
 * That call must happen, with a Context, before any getter or setter, because they all dereference
 * sp. getInstance hands out a lazily created object whose methods are plain get/put pairs. Each
 * setter uses commit, which writes to disk synchronously on the calling thread, and each getter
 * falls back to a per-key default when nothing has been stored.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.content.SharedPreferences;

import com.sy.sdk.model.LoginStyle;

/**
 * SharedPreferences操作单例
 */
public class BtWanSharedPreferencesUtl {

    /**
     * Name of the preferences file; changing it leaves every value stored under the old name
     * unread.
     */
    private static final String KEY_SETTINGS = "SYSharedPreferences";
    /**
     * Created on the first getInstance call; it holds no state of its own, since all data goes
     * through the static sp.
     */
    public static BtWanSharedPreferencesUtl instance;

    /**
     * Null until initSharedPreferences runs; a later call replaces it with the file opened from
     * the new Context.
     */
    private static SharedPreferences sp;
    
    /**
     * Lazy creation; since instances carry no fields, any instance returned reads and writes the
     * same sp.
     */
    public static BtWanSharedPreferencesUtl getInstance() {
        if (instance == null)
            instance = new BtWanSharedPreferencesUtl();
        return instance;
    }

    /**
     * Locks the class object, while the instance methods below lock the instance, which is a
     * different monitor.
     */
    public static synchronized void initSharedPreferences(Context mContext) {
        sp = mContext.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
    }

    public synchronized void showFloat(boolean show) {
        // commit blocks until the value is written and returns whether it succeeded; this setter
        // and every other one discard that result.
        sp.edit().putBoolean("showFloat", show).commit();
    }

    public synchronized boolean getShowFloat() {
        // Defaults to false, so the float stays hidden until true has been stored.
        return sp.getBoolean("showFloat", false);
    }

    /***
     * 是否允许使用平台的加速器
     * 
     * @param bool
     */
    public synchronized void allowSpeed(boolean bool) {
        sp.edit().putBoolean("allowSpeed", bool).commit();
    }

    /***
     * 获得是否允许使用平台的加速器
     * 
     * @return
     */
    public synchronized boolean getAllowSpeed() {
        return sp.getBoolean("allowSpeed", false);
    }

    /***
     * 是否显示悬浮窗广告
     * 
     */
    public void showAd(boolean show) {
        // Unlike the other accessors, showAd and getShowAd are not synchronized.
        sp.edit().putBoolean("showAd", show).commit();
    }

    /***
     * 获得是否显示悬浮窗广告
     * 
     * @return
     */
    public boolean getShowAd() {
        return sp.getBoolean("showAd", false);
    }

    /***
     * 保存广告地址
     * 
     * @param adImgUrl
     */
    public synchronized void setAdUrl(String adImgUrl) {
        sp.edit().putString("adImgUrl", adImgUrl).commit();
    }

    /***
     * 获取广告地址
     * 
     * @return
     */
    public synchronized String getAdUrl() {
        // Returns "" when the key is absent.
        return sp.getString("adImgUrl", "");
    }

    /***
     * 保存广告转发地址
     * 
     * @param dumpUrl
     */
    public synchronized void setAdDumpUrl(String dumpUrl) {
        sp.edit().putString("adDumpUrl", dumpUrl).commit();
    }

    /***
     * 获取广告转发地址
     * 
     * @return
     */
    public synchronized String getAdDumpUrl() {
        return sp.getString("adDumpUrl", "");
    }

    /***
     * 设置是否自动登陆
     * 
     * @param bool
     */
    public synchronized void setAutoLogin(boolean bool) {
        sp.edit().putBoolean("autoLogin", bool).commit();
    }

    /***
     * 获得是否自动登录
     * 
     * @return
     */
    public synchronized boolean getAutoLogin() {
        // Defaults to true, so auto-login stays on until setAutoLogin(false) has been stored.
        return sp.getBoolean("autoLogin", true);
    }

    /***
     * 0表示隐藏式 1表示单独登录式
     * 
     * @param style
     */
    public synchronized void setLoginStyle(int style) {
        sp.edit().putInt("loginStyle", style).commit();
    }

    /***
     * 0表示隐藏式 1表示单独登录式
     * 
     * @return
     */
    public synchronized int getLoginStyle() {
        // With no stored value, the default is LoginStyle.PHONELOGIN rather than a literal 0 or 1.
        return sp.getInt("loginStyle", LoginStyle.PHONELOGIN);
    }

    /***
     * 保存广告信息
     * 
     * @param adUrl
     */
    public synchronized void setCachAdvertisement(String adUrl) {
    	// ImageLoaderUtl.cacheImage writes this only after its download has finished, so a stored
    	// value marks a URL that has been fetched.
    	sp.edit().putString("CachAdvertisement", adUrl).commit();
    }
    
    /***
     * 获取广告信息
     * 
     * @return
     */
    public synchronized String getCachAdvertisement() {
        return sp.getString("CachAdvertisement", "");
    }
    
    /***
     * 保存悬浮窗广告图片信息
     * 
     * @param boxAdsUrl
     */
    public synchronized void setBoxAdsUrl(String boxAdsUrl) {
    	// ImageLoaderUtl.cacheBoxAdsImage writes this only after its download has finished.
    	sp.edit().putString("box_ads_url", boxAdsUrl).commit();
    }
    
    /***
     * 获取悬浮窗广告图片信息
     * 
     */
    public synchronized String getBoxAdsUrl() {
        return sp.getString("box_ads_url", "");
    }
    
    /***
     * 保存用户ID
     * 
     * @param userId
     */
    public synchronized void setUserId(String userId) {
        sp.edit().putString("userId", userId).commit();
    }

    /***
     * 获取用户ID
     * 
     * @return
     */
    public synchronized String getUserId() {
        return sp.getString("userId", "");
    }

    /***
     * 保存电话号码
     * 
     */
    public synchronized void setPhone(String phone) {
        sp.edit().putString("phone", phone).commit();
    }

    /***
     * 获取电话号码
     * 
     * @return
     */
    public synchronized String getPhone() {
        return sp.getString("phone", "");
    }
    

    /***
     * 保存身份证号
     * 
     */
    public synchronized void setIDno(String IDno) {
        sp.edit().putString("IDno", IDno).commit();
    }

    /***
     * 获取身份证号
     * 
     * @return
     */
    public synchronized String getIDno() {
        return sp.getString("IDno", "");
    }
    

    /***
     * 保存姓名
     * 
     */
    public synchronized void setIDnoName(String IDnoName) {
        sp.edit().putString("IDnoName", IDnoName).commit();
    }

    /***
     * 获取姓名
     * 
     * @return
     */
    public synchronized String getIDnoName() {
        return sp.getString("IDnoName", "");
    }
    
    /***
     * 保存用户头像地址
     * 
     * @param iconUrl
     */
    public synchronized void setIconUrl(String iconUrl) {
        sp.edit().putString("iconUrl", iconUrl).commit();
    }

    /***
     * 获取用户头像地址
     * 
     * @return
     */
    public synchronized String getIconUrl() {
        return sp.getString("iconUrl", "");
    }

    /***
     * 保存用户名
     * 
     * @param userName
     */
    public synchronized void setUserName(String userName) {
        sp.edit().putString("userName", userName).commit();
    }

    /***
     * 获得用户名
     * 
     * @return
     */
    public synchronized String getUserName() {
        return sp.getString("userName", "");
    }

    /***
     * 保存密码
     * 
     * @param pwd
     */
    public synchronized void setPwd(String pwd) {
        sp.edit().putString("pwd", pwd).commit();
    }

    /***
     * 获得密码
     * 
     * @return
     */
    public synchronized String getPwd() {
        return sp.getString("pwd", "");
    }

    /***
     * 保存速度类型
     * 
     * @param speed
     */
    public synchronized void setSpeed(int speed) {
        sp.edit().putInt("speed", speed).commit();
    }

    /***
     * 获得速度类型
     * 
     * @return
     */
    public synchronized int getSpeed() {
        // Defaults to 1 when no speed has been stored.
        return sp.getInt("speed", 1);
    }

    /***
     * 保存交易账号
     * 
     */
    public synchronized void setTradingAccount(String mobile) {
        // The value is stored under the key tradingMobile, which differs from the method name;
        // getTradingAccount reads the same key.
        sp.edit().putString("tradingMobile", mobile).commit();
    }

    /***
     * 获得交易账号
     * 
     * @return
     */
    public synchronized String getTradingAccount() {
        return sp.getString("tradingMobile", "");
    }

    /***
     * 保存交易密码
     * 
     */
    public synchronized void setTraingPassword(String password) {
        // The value is stored under the key tradingPassword and read back by getTradingPassword;
        // note the setter's spelling, setTraingPassword.
        sp.edit().putString("tradingPassword", password).commit();
    }

    /***
     * 获得交易密码
     * 
     * @return
     */
    public synchronized String getTradingPassword() {
        return sp.getString("tradingPassword", "");
    }

    public synchronized String getIMEI() {
        // Returns "" until setIMEI has stored a value.
        return sp.getString("IMEI", "");
    }

    public synchronized void setIMEI(String IMEI) {
        sp.edit().putString("IMEI", IMEI).commit();
    }

    /***
     * 保存ext信息
     * 
     * @param ext
     */
    public synchronized void setExt(String ext) {
        sp.edit().putString("ext", ext).commit();
    }

    /***
     * 获取ext信息
     * 
     * @return
     */
    public synchronized String getExt() {
        return sp.getString("ext", "");
    }

    /***
     * 判断是否是第一次启动
     * 
     * @return
     */
    public synchronized boolean isFirstBoot() {
        // Defaults to true, so a fresh install reports a first boot until setIsFirstBoot(false) is
        // committed.
        return sp.getBoolean("is_first_boot", true);
    }

    /***
     * 保存是否第一次启动
     * 
     * @param isFirstBoot
     */
    public synchronized void setIsFirstBoot(boolean isFirstBoot) {
        sp.edit().putBoolean("is_first_boot", isFirstBoot).commit();
    }
}
