/*
 * String constants naming SDK action events, such as opening after download, entering the server
 * screen and rebate steps; each value is a lowercase snake_case identifier.
 */
package com.sy.sdk.model;

public class SdkAction {

	/**
	 * 游戏下载库后点击打开
	 */
	public static final String DOWNLOADCLICK = "download_click";
	
	/**
	 * 进入服务器界面
	 */
	public static final String STARTINDEX = "start_index";
	
	/**
	 * 关闭礼包弹框,或者是进入下载页面
	 */
	public static final String DOWNLOADCLOSECLICK = "download_close_click";
	
	/**
	 * 申请返利
	 */
	public static final String APPFLYORREBATES = "apply_for_rebates";
	
	/**
	 * 领取返利礼包
	 */
	public static final String GETREBATESGIFT = "get_rebates_gift";

}
