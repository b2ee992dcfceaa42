/*
 * Holds the platform's HTTP endpoint addresses as mutable static strings that the rest of the SDK
 * reads through static getters. Most endpoints start as baseUrl followed by an index.php query. In
 * that query the m parameter names a module and the a parameter names an action. The map, asset
 * and channel addresses use hosts of their own. UrlThread later overwrites the fields one by one
 * through the setters with values from a server response, so each getter returns the built-in
 * default until its setter has run. Each setter replaces one string and touches no other field.
 */
package com.sy.sdk.model;

/**
 * 平台服务器接口地址配置
 */
public class HttpUrls {
    // 接口地址
    private static String getUrlMap = "http://api.gamesdk.example/index.php?g=api&m=index&a=map";
    /**
     * Static fields initialize in textual order, so baseUrl must stay declared above every field
     * built from it; moving it below them would be rejected as an illegal forward reference.
     */
    private static String baseUrl = "http://api.gamesdk.example/";

    // 平台资源地址
    private static String asset_url = "http://www.gameasset.example";

    /**
     * Each concatenation runs once when the class loads. Later calls to setBaseUrl do not rebuild
     * this or any other derived field, so switching hosts means calling every endpoint setter, as
     * UrlThread.run does.
     */
    private static String do_init = baseUrl + "index.php?g=api&m=user&a=do_init";
    private static String register_by_user = baseUrl + "index.php?g=api&m=user&a=register_by_user";
    private static String register_by_trial = baseUrl + "index.php?g=api&m=user&a=register_by_trial";
    private static String register_by_mobile = baseUrl + "index.php?g=api&m=user&a=register_by_mobile";
    private static String send_message = baseUrl + "index.php?g=api&m=user&a=send_message";
    private static String login = baseUrl + "index.php?g=api&m=user&a=login";
    private static String bind_mobile = baseUrl + "index.php?g=api&m=user&a=bind_mobile";
    private static String unbind_mobile = baseUrl + "index.php?g=api&m=user&a=unbind_mobile";
    private static String id_auth = baseUrl + "index.php?g=api&m=user&a=id_auth";
    private static String modify_password = baseUrl + "index.php?g=api&m=user&a=modify_password";
    private static String check_smscode = baseUrl + "index.php?g=api&m=user&a=check_smscode";
    private static String forget_password = baseUrl + "index.php?g=api&m=user&a=forget_password";
    private static String pay_list_by_user = baseUrl + "index.php?g=api&m=user&a=pay_list_by_user";
    private static String refresh_platmoney = baseUrl + "index.php?g=api&m=user&a=refresh_platmoney";
    /**
     * Notice, package and update endpoints differ from the user ones only in the m value of the
     * query; their defaults share the same baseUrl prefix.
     */
    private static String notice_list = baseUrl + "index.php?g=api&m=notice&a=notice_list";
    private static String notice_info = baseUrl + "index.php?g=api&m=notice&a=notice_info";
    private static String package_list = baseUrl + "index.php?g=api&m=package&a=package_list";
    private static String get_package_code = baseUrl + "index.php?g=api&m=package&a=get_package_code";
    private static String check_update = baseUrl + "index.php?g=api&m=update&a=check_update";
    private static String max_speed = baseUrl + "index.php?g=api&m=user&a=max_speed";
    private static String exsits_mobile = baseUrl + "index.php?g=api&m=user&a=exsits_mobile";
    /**
     * The three pay endpoints are stored separately, so a response can point payReady, payStart
     * and payQuery at different addresses.
     */
    private static String payReady = baseUrl + "index.php?g=api&m=pay&a=payReady";
    private static String payStart = baseUrl + "index.php?g=api&m=pay&a=payStart";
    private static String payQuery = baseUrl + "index.php?g=api&m=pay&a=payQuery";
    /**
     * initGM and do_init share the action name do_init but differ in module, so they are separate
     * addresses; UrlThread fills them from different keys, gm_init and user_init.
     */
    private static String initGM = baseUrl + "index.php?g=api&m=gmpri&a=do_init";
    private static String get_prop = baseUrl + "index.php?g=api&m=gmpri&a=get_prop";
    private static String send_prop = baseUrl + "index.php?g=api&m=gmpri&a=send_prop";
    /**
     * UrlThread fills the list and info entries from keys spelled questin_list and questin_info,
     * so a response must use exactly those spellings to replace these defaults.
     */
    private static String getQuestionList = baseUrl + "index.php?g=api&m=question&a=get_list";
    private static String getQuestionType = baseUrl + "index.php?g=api&m=question&a=get_type";
    private static String addQuestion = baseUrl + "index.php?g=api&m=question&a=add_question";
    private static String questionInfo = baseUrl + "index.php?g=api&m=question&a=get_question_info";
    private static String addComment = baseUrl + "index.php?g=api&m=question&a=add_comment";

    /**
     * These later endpoints follow the same pattern and are likewise overwritten by UrlThread, but
     * from upper-case response keys.
     */
    private static String mobileLoginV2 = baseUrl + "index.php?g=api&m=user&a=mobile_login_v2";
    //检测账号绑定手机号码是否一致
    private static String checkSwitchUser = baseUrl + "index.php?g=api&m=user&a=check_switch_user";
    // 修改绑定手机账号的昵称
    private static String editBinduserNickname = baseUrl + "index.php?g=api&m=user&a=edit_binduser_nickname";
    //上报数据
    private static String reportData = baseUrl + "index.php?g=api&m=user&a=report_data";

    private static String reportSdkActivity = baseUrl + "index.php?g=api&m=user&a=report_sdk_activity";

    private static String doRateByPlayer = baseUrl + "index.php?g=api&m=question&a=do_rate_by_player";

    /**
     * The channel address uses its own host rather than baseUrl, so setBaseUrl can never affect
     * it; only setChannelId changes it.
     */
    private static String channelId = "http://p.gamesdk.example/index.php?g=api&m=FreeSub&a=get_c";

    /**
     * This is the only getter without a matching setter, and nothing in the class writes
     * getUrlMap, so the map address stays at its default for the life of the process.
     */
    public static String getGetUrlMap() {
        return getUrlMap;
    }

    /**
     * Replaces only the stored prefix. Fields built from it at class load keep their old value, so
     * each endpoint must also be set through its own setter.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getAsset_url() {
        return asset_url;
    }

    public static void setAsset_url(String asset_url) {
        HttpUrls.asset_url = asset_url;
    }

    /**
     * UrlThread sets this right after baseUrl and before signalling its handler, so code woken by
     * that signal reads the server-supplied init address here.
     */
    public static String getDo_init() {
        return do_init;
    }

    /**
     * Stores the address as given with no check, so whatever the response supplied, including
     * null, is what getDo_init returns afterwards.
     */
    public static void setDo_init(String url) {
        HttpUrls.do_init = url;
    }

    public static String getRegister_by_user() {
        return register_by_user;
    }

    public static void setRegister_by_user(String register_by_user) {
        HttpUrls.register_by_user = register_by_user;
    }

    public static String getRegister_by_trial() {
        return register_by_trial;
    }

    public static void setRegister_by_trial(String register_by_trial) {
        HttpUrls.register_by_trial = register_by_trial;
    }

    public static String getRegister_by_mobile() {
        return register_by_mobile;
    }

    public static void setRegister_by_mobile(String register_by_mobile) {
        HttpUrls.register_by_mobile = register_by_mobile;
    }

    public static String getSend_message() {
        return send_message;
    }

    public static void setSend_message(String send_message) {
        HttpUrls.send_message = send_message;
    }

    /**
     * Returns the login address: the default built from the initial baseUrl until UrlThread calls
     * setLogin with the value under key user_login.
     */
    public static String getLogin() {
        return login;
    }

    public static void setLogin(String login) {
        HttpUrls.login = login;
    }

    public static String getBind_mobile() {
        return bind_mobile;
    }

    public static void setBind_mobile(String bind_mobile) {
        HttpUrls.bind_mobile = bind_mobile;
    }

    public static String getUnbind_mobile() {
        return unbind_mobile;
    }

    public static void setUnbind_mobile(String unbind_mobile) {
        HttpUrls.unbind_mobile = unbind_mobile;
    }

    public static String getId_auth() {
        return id_auth;
    }

    public static void setId_auth(String id_auth) {
        HttpUrls.id_auth = id_auth;
    }

    public static String getModify_password() {
        return modify_password;
    }

    public static void setModify_password(String modify_password) {
        HttpUrls.modify_password = modify_password;
    }

    public static String getCheck_smscode() {
        return check_smscode;
    }

    public static void setCheck_smscode(String check_smscode) {
        HttpUrls.check_smscode = check_smscode;
    }

    public static String getForget_password() {
        return forget_password;
    }

    public static void setForget_password(String forget_password) {
        HttpUrls.forget_password = forget_password;
    }

    public static String getPay_list_by_user() {
        return pay_list_by_user;
    }

    public static void setPay_list_by_user(String pay_list_by_user) {
        HttpUrls.pay_list_by_user = pay_list_by_user;
    }

    public static String getRefresh_platmoney() {
        return refresh_platmoney;
    }

    public static void setRefresh_platmoney(String refresh_platmoney) {
        HttpUrls.refresh_platmoney = refresh_platmoney;
    }

    public static String getNotice_list() {
        return notice_list;
    }

    public static void setNotice_list(String notice_list) {
        HttpUrls.notice_list = notice_list;
    }

    public static String getNotice_info() {
        return notice_info;
    }

    public static void setNotice_info(String notice_info) {
        HttpUrls.notice_info = notice_info;
    }

    public static String getPackage_list() {
        return package_list;
    }

    public static void setPackage_list(String package_list) {
        HttpUrls.package_list = package_list;
    }

    public static String getGet_package_code() {
        return get_package_code;
    }

    public static void setGet_package_code(String get_package_code) {
        HttpUrls.get_package_code = get_package_code;
    }

    public static String getCheck_update() {
        return check_update;
    }

    public static void setCheck_update(String check_update) {
        HttpUrls.check_update = check_update;
    }

    public static String getMax_speed() {
        return max_speed;
    }

    public static void setMax_speed(String max_speed) {
        HttpUrls.max_speed = max_speed;
    }

    public static String getExsits_mobile() {
        return exsits_mobile;
    }

    public static void setExsits_mobile(String exsits_mobile) {
        HttpUrls.exsits_mobile = exsits_mobile;
    }

    public static String getPayReady() {
        return payReady;
    }

    public static void setPayReady(String payReady) {
        HttpUrls.payReady = payReady;
    }

    /**
     * Like the other pay getters, this returns the last stored string. A payment request built
     * before UrlThread finishes gets the default, and one built after gets the response's address.
     */
    public static String getPayStart() {
        return payStart;
    }

    public static void setPayStart(String payStart) {
        HttpUrls.payStart = payStart;
    }

    public static String getPayQuery() {
        return payQuery;
    }

    public static void setPayQuery(String payQuery) {
        HttpUrls.payQuery = payQuery;
    }

    public static String getInitGM() {
        return initGM;
    }

    public static void setInitGM(String initGM) {
        HttpUrls.initGM = initGM;
    }

    public static String getGet_prop() {
        return get_prop;
    }

    public static void setGet_prop(String get_prop) {
        HttpUrls.get_prop = get_prop;
    }

    public static String getSend_prop() {
        return send_prop;
    }

    public static void setSend_prop(String send_prop) {
        HttpUrls.send_prop = send_prop;
    }

    public static String getGetQuestionList() {
        return getQuestionList;
    }

    public static void setGetQuestionList(String getQuestionList) {
        HttpUrls.getQuestionList = getQuestionList;
    }

    public static String getGetQuestionType() {
        return getQuestionType;
    }

    public static void setGetQuestionType(String getQuestionType) {
        HttpUrls.getQuestionType = getQuestionType;
    }

    public static String getAddQuestion() {
        return addQuestion;
    }

    public static void setAddQuestion(String addQuestion) {
        HttpUrls.addQuestion = addQuestion;
    }

    public static String getQuestionInfo() {
        return questionInfo;
    }

    public static void setQuestionInfo(String questionInfo) {
        HttpUrls.questionInfo = questionInfo;
    }

    public static String getAddComment() {
        return addComment;
    }

    public static void setAddComment(String addComment) {
        HttpUrls.addComment = addComment;
    }

    public static String getMobileLoginV2() {
        return mobileLoginV2;
    }

    public static void setMobileLoginV2(String mobileLoginV2) {
        HttpUrls.mobileLoginV2 = mobileLoginV2;
    }

    public static String getCheckSwitchUser() {
        return checkSwitchUser;
    }

    public static void setCheckSwitchUser(String checkSwitchUser) {
        HttpUrls.checkSwitchUser = checkSwitchUser;
    }

    public static String getEditBinduserNickname() {
        return editBinduserNickname;
    }

    public static void setEditBinduserNickname(String editBinduserNickname) {
        HttpUrls.editBinduserNickname = editBinduserNickname;
    }

    public static String getReportData() {
        return reportData;
    }

    public static void setReportData(String reportData) {
        HttpUrls.reportData = reportData;
    }

    public static String getReportSdkActivity() {
        return reportSdkActivity;
    }

    public static void setReportSdkActivity(String reportSdkActivity) {
        HttpUrls.reportSdkActivity = reportSdkActivity;
    }

    /**
     * The rating endpoint belongs to the question module like the entries above; UrlThread fills
     * it from key QUESTION_RATE.
     */
    public static String getDoRateByPlayer() {
        return doRateByPlayer;
    }

    public static void setDoRateByPlayer(String doRateByPlayer) {
        HttpUrls.doRateByPlayer = doRateByPlayer;
    }

    public static String getChannelId() {
        return channelId;
    }

    /**
     * UrlThread sets this from key FREE_SUB; until then getChannelId returns the default address.
     */
    public static void setChannelId(String channelId) {
        HttpUrls.channelId = channelId;
    }

}
