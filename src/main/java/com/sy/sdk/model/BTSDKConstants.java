/*
 * Process-wide SDK state kept in static fields: app IDs, lifecycle flags, display switches from
 * the server, stored credentials, and floating-ball positions. Every caller reads and writes the
 * same values through static accessors, and those values last as long as the class is loaded.
 * destroy clears only the session flags and leaves configuration, IDs and saved positions in
 * place.
 */
package com.sy.sdk.model;

import java.util.ArrayList;
import java.util.List;

/*
 * SDK全局状态
 */
public class BTSDKConstants {
	/**
	 * appId, appKey and channelId are public and mutable. appId and appKey have no setters, so
	 * they are written by assigning the fields directly.
	 */
	public static String appId;
	public static String appKey;
	public static String channelId;
	/**
	 * Starts true, and destroy sets it back to true, so both a fresh process and a torn-down SDK
	 * allow init.
	 */
	private static boolean canInit = true;
	private static boolean init;
	private static boolean login;
	private static boolean loginIsShow;
	private static boolean GMInit;
	/**
	 * Set by RandomThread from a stored or newly generated UUID; null until that thread has run.
	 */
	private static String random;
	/**
	 * One shared list created when the class loads. The getter returns it live, so callers add and
	 * remove entries in place, and destroy never clears it.
	 */
	private static List<StatisticalModel> statiscalArray = new ArrayList<StatisticalModel>();
	private static String discount;
	private static boolean showBindMobile;
	private static boolean showAuthentication;
	private static boolean showPlatform;
	/**
	 * qq and registerEnabled are write-only in this class.
	 */
	private static String qq;
	private static boolean registerEnabled;
	private static boolean isNew;
	private static String boxUrl;
	private static String adsUrl;
	private static String headerUrl;
	private static ResultItem announcementData;
	private static boolean questionContractEnabled;
	/**
	 * An int setting with no meaning fixed in this class; it is zero until set.
	 */
	private static int CONFIGURATION;
	/**
	 * Reset to 0 by destroy.
	 */
	private static int platformCoin;
	private static String userName;
	/**
	 * userName and pwd stay in memory for the life of the process; destroy leaves them untouched.
	 */
	private static String pwd;
	/**
	 * Ball coordinates start at 0 and are not reset by destroy, so values set before a teardown
	 * can still be read afterwards.
	 */
	private static int ballX;
	private static int ballY;
	private static int gmbX;
	private static int gmbY;
	private static boolean showBall;
	private static boolean showGMBall;

	/**
	 * Returns the session to its pre-init state: canInit becomes true; init, login, login-shown
	 * and GM-init become false; both balls are hidden; announcement data is dropped; and platform
	 * coins go to zero. Everything else is kept, including the app IDs, the random ID, display
	 * switches, credentials, ball coordinates and the statistics list.
	 */
	public static void destroy() {
		canInit = true;
		init = false;
		login = false;
		loginIsShow = false;
		GMInit = false;
		showBall = false;
		showGMBall = false;
		announcementData = null;
		platformCoin = 0;
	}

	public static boolean getCanInit() {
		return canInit;
	}

	public static void setCanInit(boolean canInit) {
		BTSDKConstants.canInit = canInit;
	}

	public static boolean isInit() {
		return init;
	}

	public static void setInit(boolean init) {
		BTSDKConstants.init = init;
	}

	public static boolean isLogin() {
		return login;
	}

	public static void setLogin(boolean login) {
		BTSDKConstants.login = login;
	}

	public static boolean isLoginIsShow() {
		return loginIsShow;
	}

	public static void setLoginIsShow(boolean loginIsShow) {
		BTSDKConstants.loginIsShow = loginIsShow;
	}

	public static boolean isGMInit() {
		return GMInit;
	}

	public static void setGMInit(boolean GMInit) {
		BTSDKConstants.GMInit = GMInit;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static void setChannelId(String channelId) {
		BTSDKConstants.channelId = channelId;
	}

	public static String getRandom() {
		return random;
	}

	public static void setRandom(String random) {
		BTSDKConstants.random = random;
	}

	public static List<StatisticalModel> getStatiscalArray() {
		return statiscalArray;
	}

	public static String getDiscount() {
		return discount;
	}

	public static void setDiscount(String discount) {
		BTSDKConstants.discount = discount;
	}

	public static boolean isShowBindMobile() {
		return showBindMobile;
	}

	public static void setShowBindMobile(boolean showBindMobile) {
		BTSDKConstants.showBindMobile = showBindMobile;
	}

	public static boolean isShowAuthentication() {
		return showAuthentication;
	}

	public static void setShowAuthentication(boolean showAuthentication) {
		BTSDKConstants.showAuthentication = showAuthentication;
	}

	public static boolean isShowPlatform() {
		return showPlatform;
	}

	public static void setShowPlatform(boolean showPlatform) {
		BTSDKConstants.showPlatform = showPlatform;
	}

	public static void setQq(String qq) {
		BTSDKConstants.qq = qq;
	}

	public static void setRegisterEnabled(boolean registerEnabled) {
		BTSDKConstants.registerEnabled = registerEnabled;
	}

	public static boolean isNew() {
		return isNew;
	}

	public static void setNew(boolean isNew) {
		BTSDKConstants.isNew = isNew;
	}

	public static String getBoxUrl() {
		return boxUrl;
	}

	public static void setBoxUrl(String boxUrl) {
		BTSDKConstants.boxUrl = boxUrl;
	}

	public static String getAdsUrl() {
		return adsUrl;
	}

	public static void setAdsUrl(String adsUrl) {
		BTSDKConstants.adsUrl = adsUrl;
	}

	public static String getHeaderUrl() {
		return headerUrl;
	}

	public static void setHeaderUrl(String headerUrl) {
		BTSDKConstants.headerUrl = headerUrl;
	}

	public static ResultItem getAnnouncementData() {
		return announcementData;
	}

	public static void setAnnouncementData(ResultItem announcementData) {
		BTSDKConstants.announcementData = announcementData;
	}

	public static boolean isQuestionContractEnabled() {
		return questionContractEnabled;
	}

	public static void setQuestionContractEnabled(boolean questionContractEnabled) {
		BTSDKConstants.questionContractEnabled = questionContractEnabled;
	}

	public static int getCONFIGURATION() {
		return CONFIGURATION;
	}

	public static void setCONFIGURATION(int CONFIGURATION) {
		BTSDKConstants.CONFIGURATION = CONFIGURATION;
	}

	public static int getPlatformCoin() {
		return platformCoin;
	}

	public static void setPlatformCoin(int platformCoin) {
		BTSDKConstants.platformCoin = platformCoin;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		BTSDKConstants.userName = userName;
	}

	public static String getPwd() {
		return pwd;
	}

	public static void setPwd(String pwd) {
		BTSDKConstants.pwd = pwd;
	}

	public static int getBallX() {
		return ballX;
	}

	public static void setBallX(int ballX) {
		BTSDKConstants.ballX = ballX;
	}

	public static int getBallY() {
		return ballY;
	}

	public static void setBallY(int ballY) {
		BTSDKConstants.ballY = ballY;
	}

	public static int getGmbX() {
		return gmbX;
	}

	public static void setGmbX(int gmbX) {
		BTSDKConstants.gmbX = gmbX;
	}

	public static int getGmbY() {
		return gmbY;
	}

	public static void setGmbY(int gmbY) {
		BTSDKConstants.gmbY = gmbY;
	}

	public static boolean isShowBall() {
		return showBall;
	}

	public static void setShowBall(boolean showBall) {
		BTSDKConstants.showBall = showBall;
	}

	public static boolean isShowGMBall() {
		return showGMBall;
	}

	public static void setShowGMBall(boolean showGMBall) {
		BTSDKConstants.showGMBall = showGMBall;
	}
}
