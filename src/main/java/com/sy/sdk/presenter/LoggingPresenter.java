/*
 * Runs the auto-login countdown screen and then the login request. It takes the account and
 * password from the constructor or, when either is empty, from stored preferences. A one-second
 * timer counts down from 3, then sends a username or mobile login request depending on the stored
 * login style. Until the request starts, a tap on the switch area cancels the countdown and
 * reopens the login dialog. Results come back through RequestCallback: on success it opens an
 * account picker or stores the user data and fires the login callback, and on failure it returns
 * to the login dialog. A success that arrives while paused is kept and handled on resume.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.AccountModel;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.LoginStyle;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.LoggingDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.StatisticalUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.LoggingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as the RequestCallback passed to HttpManager. The int `what` given with each request (0 for
 * username login, 1 for mobile login) comes back in onSuccess and chooses how the data is read.
 */
@SuppressLint("NewApi")
public class LoggingPresenter implements RequestCallback {

    private LoggingView view;
    private LoggingDialog dialog;

    private Context mContext;
    private String tag;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private ViewManager viewManager;

    private Timer timer2;
    private TimerTask task2;

    /**
     * Set to true when the countdown reaches zero and the request is sent. After that, taps on the
     * switch area do nothing.
     */
    private boolean isRequest = false;
    /**
     * Seconds left in the countdown. The timer task lowers it by one each second, and the request
     * is sent at 0.
     */
    private int time = 3;
    /**
     * While true, onSuccess only saves its result in resultItem and what, and onResume replays it
     * later.
     */
    private boolean isPause = false;
    private ResultItem resultItem;
    private int what;

    private String account;
    private String pwd;

    /**
     * The account and password may be empty. In that case initView replaces both with stored
     * values.
     */
    public LoggingPresenter(LoggingView view, LoggingDialog dialog, Context context, String tag,
                            String account, String password) {
        this.view = view;
        this.dialog = dialog;
        this.mContext = context;
        this.tag = tag;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        viewManager = ViewManager.getInstance();
        this.account = account;
        this.pwd = password;
    }

    public void initView() {
        // Falls back only when either value is empty. In account style it uses the stored
        // username, or the stored phone if there is no username, and then switches the style to
        // phone. In any other style it uses the stored trading account and password when both
        // exist, and sets phone style. Otherwise it tries the phone first and then the username.
        // In those fallbacks the password comes from the general stored password.
        if (TextUtils.isEmpty(this.account) || TextUtils.isEmpty(this.pwd)) {
            if (sharedPreferencesUtl.getLoginStyle() == LoginStyle.ACCOUNTLOGIN) {
                account = sharedPreferencesUtl.getUserName();
                if (TextUtils.isEmpty(account)) {
                    account = sharedPreferencesUtl.getPhone();
                    sharedPreferencesUtl.setLoginStyle(LoginStyle.PHONELOGIN);
                }
                pwd = sharedPreferencesUtl.getPwd();
            } else {
                if (TextUtils.isEmpty(sharedPreferencesUtl.getTradingAccount())
                        || TextUtils.isEmpty(sharedPreferencesUtl.getTradingPassword())) {
                    account = sharedPreferencesUtl.getPhone();
                    if (TextUtils.isEmpty(account)) {
                        account = sharedPreferencesUtl.getUserName();
                        sharedPreferencesUtl.setLoginStyle(LoginStyle.ACCOUNTLOGIN);
                    }
                    pwd = sharedPreferencesUtl.getPwd();
                } else {
                    account = sharedPreferencesUtl.getTradingAccount();
                    pwd = sharedPreferencesUtl.getTradingPassword();
                    sharedPreferencesUtl.setLoginStyle(LoginStyle.PHONELOGIN);
                }
            }
        }
        accountTv().setText("正在登录账号:" + account);

        timeTv().setText("切换账号  (" + time + ")");
        // A new Timer and task are built on each call because cancleTask discards both. The first
        // tick runs after 1 s and repeats every 1 s, so the label shows (3), (2), (1) and the
        // request goes out at about 3 s.
        initTimer2();
        timer2.schedule(task2, 1000, 1000);
        // throttleFirst ignores further taps for 1000 ms after a tap is handled.
        RxView.clicks(changeLt()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void s) {

                if (!isRequest) {
                    cancleTask();
                    BTSDKConstants.setLogin(false);
                    DialogUtl.showLoginDialog(mContext, tag);
                    dismiss();
                }
            }
        });
    }

    private void initTimer2() {
        timer2 = new Timer();
        task2 = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread. Posting to the view moves the label
                // updates and the request onto the thread that handles that view.
                changeLt().post(new Runnable() {
                    public void run() {
                        // Worked example: 3→2 shows "(2)", 2→1 shows "(1)", and 1→0 first writes
                        // "(0)", which is then replaced by "正在登录...". At that point the request is
                        // sent and the timer stops, so no tick runs after 0.
                        if (time > 0) {
                            time = time - 1;
                            if (time > -1) {
                                timeTv().setText("切换账号  (" + time + ")");
                            }
                            if (time == 0) {
                                timeTv().setText("正在登录...");
                                isRequest = true;
                                request();
                                cancleTask();
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Sets both fields to null after cancelling. Later calls from dismiss, the tap handler or the
     * final tick then skip both blocks.
     */
    private void cancleTask() {
        if (null != task2) {
            task2.cancel();
            task2 = null;
        }
        if (null != timer2) {
            timer2.cancel();
            timer2 = null;
        }
    }

    private void request() {
        // Account style uses the username endpoint with what=0. Every other style goes to mobile
        // login with what=1. Both pass the app id, key, channel and device IMEI.
        switch (sharedPreferencesUtl.getLoginStyle()) {
            case LoginStyle.ACCOUNTLOGIN:
                HttpManager.loginByUserNameRequest(0, mContext, this, account, pwd,
                        BTSDKConstants.appId, BTSDKConstants.appKey,
                        BTSDKConstants.channelId, TelephoneUtl.getImei(mContext));
                break;
            default:
                HttpManager.mobileLoginV2(1, mContext, this, account, pwd,
                        BTSDKConstants.appId, BTSDKConstants.appKey,
                        BTSDKConstants.channelId, TelephoneUtl.getImei(mContext));
                break;
        }
    }

    private TextView accountTv() {
        return view.accountTv();
    }

    private TextView timeTv() {
        return view.timeTv();
    }

    private LinearLayout changeLt() {
        return view.changeLt();
    }

    /**
     * Every exit path goes through here. It stops the countdown, clears the login-shown flag and
     * closes the dialog if one was given.
     */
    private void dismiss() {
        cancleTask();
        BTSDKConstants.setLoginIsShow(false);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int what, ResultItem result) {
        // Always saved, even when not paused, so onResume can replay the latest result.
        this.resultItem = result;
        this.what = what;
        if (!isPause) {
            doOnSuccess(what, result);
        }
    }

    private void doOnSuccess(int what, ResultItem result) {
        // A status of 1 means success, and any other value is treated as a failure. On failure it
        // shows the server's "msg", turns auto-login off, reopens the login dialog and closes this
        // one.
        if (1 == result.getIntValue("status")) {
            ResultItem resultItem = result.getItem("data");
            // Only the mobile login (what 1) can return a "list" of accounts under data. If that
            // list is not empty, the user picks an account. Otherwise the data is handled as a
            // normal login.
            if (what == 1) {
                List<ResultItem> userResultItems = resultItem.getItems("list");
                if (!BeanUtl.isEmpty(userResultItems)) {
                    toSelectAccount(userResultItems, resultItem.getString("mobile"),
                            resultItem.getString("token"));
                } else {
                    doLoginResult(resultItem);
                }
            } else {
                doLoginResult(resultItem);
            }
        } else {
            ToastUtls.getInstance().showToast(mContext, result.getString("msg"));
            BTSDKConstants.setLogin(false);
            sharedPreferencesUtl.setAutoLogin(false);
            DialogUtl.showLoginDialog(mContext, tag);
            dismiss();
        }
    }

    /**
     * Each list entry becomes an AccountModel holding the uid, username and nickname. The mobile
     * number, current password and token go to the selection dialog along with the list, and then
     * this dialog closes.
     */
    private void toSelectAccount(List<ResultItem> userResultItems, String mobile, String token) {
        ArrayList<AccountModel> list = new ArrayList<>();
        for (ResultItem item : userResultItems) {
            AccountModel model = new AccountModel();
            model.setUid(item.getString("sdk_uid"));
            model.setUserName(item.getString("sdk_username"));
            model.setNickName(item.getString("nick_name"));
            list.add(model);
        }
        DialogUtl.showSelectAccountDialog(mContext, tag, mobile, pwd, token, list);
        dismiss();
    }

    @Override
    public void onError(int what, String msg) {
        BTSDKConstants.setLogin(false);
        ToastUtls.getInstance().showToast(mContext, msg);
        sharedPreferencesUtl.setAutoLogin(false);
        DialogUtl.showLoginDialog(mContext, tag);
        this.dismiss();
    }

    /**
     * Stores the username and phone, then writes a JSON record of the username, password, phone
     * and uid to a file on a separate thread so that file I/O stays off the caller's thread. The
     * thread reads pwd from the field when it runs. After that it stores the uid, ID number, ID
     * name and icon URL, and marks the user as logged in.
     */
    private void setSP(final String userName, final String mobile, final String uid,
                       String IDno, String IDname, String iconUrl) {
        sharedPreferencesUtl.setUserName(userName);
        sharedPreferencesUtl.setPhone(mobile);

        new Thread() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("userName", userName);
                    object.put("pwd", pwd);
                    object.put("phone", mobile);
                    object.put("uid", uid);
                    FileUtl.saveAccount(mContext, object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        sharedPreferencesUtl.setUserId(uid);
        sharedPreferencesUtl.setIDno(IDno);
        sharedPreferencesUtl.setIDnoName(IDname);
        sharedPreferencesUtl.setIconUrl(iconUrl);
        BTSDKConstants.setLogin(true);
    }

    private void doLoginResult(ResultItem resultItem) {
        String username = resultItem.getString("username");
        StatisticalUtl.setLoginSuccessBusiness(username);
        String token = resultItem.getString("token");
        String mobile = resultItem.getString("mobile");
        String uid = resultItem.getString("id");
        String IDno = resultItem.getString("id_card");
        String IDname = resultItem.getString("id_name");
        String icon_url = resultItem.getString("icon_url");
        BTSDKConstants.setPlatformCoin(resultItem.getIntValue("platform_money"));
        BTSDKConstants.setNew(false);
        BTSDKConstants.setQuestionContractEnabled(resultItem.getBooleanValue("question_contract_enabled", 1));
        int speed = resultItem.getIntValue("max_speed");
        // Keeps the smaller of the server's max_speed and the stored speed. For example, a server
        // value of 5 with a stored value of 3 keeps 3.
        sharedPreferencesUtl.setSpeed(Math.min(speed, sharedPreferencesUtl.getSpeed()));

        setSP(username, mobile, uid, IDno, IDname, icon_url);

        // True when tag is "Setting" or an ending of it such as "ting". In that case the
        // switch-account callback gets the username and token instead of the login callback.
        if ("Setting".endsWith(tag)) {
            CallbackManager.onSwitchCallback.onSwitchCallback(username, token);
        } else {
            CallbackManager.loginCallback.onSuccess(username, token);
        }

        if (sharedPreferencesUtl.getShowFloat()) {
            // Shows the floating ball at x 0, halfway down the screen.
            viewManager.showSuspensionBall(mContext, 0, ScreenUtl.getInstance(mContext).getScreenHeight() / 2);
        }
        // At most one follow-up dialog opens, in this priority order. First the announcement if
        // there is one. If not, the bind-mobile prompt when there is no mobile and that prompt is
        // enabled. If not, authentication when there is no ID number and it is enabled. Last, the
        // ads dialog when a box URL is set.
        if (null != BTSDKConstants.getAnnouncementData()) {
            DialogUtl.showSystemMessageDialog(mContext, BTSDKConstants.getAnnouncementData());
        } else {
            if (TextUtils.isEmpty(mobile) && BTSDKConstants.isShowBindMobile()) {
                DialogUtl.showBindMobileDialg(mContext);
            } else {
                if (TextUtils.isEmpty(IDno) && BTSDKConstants.isShowAuthentication()) {
                    DialogUtl.showAuthenticationDialog(mContext, 0);
                } else if (!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
                    DialogUtl.showAdsDialog(mContext);
                }
            }
        }
        dismiss();
    }

    public void onPause() {
        this.isPause = true;
    }

    /**
     * If a result arrived while paused, it is processed now. The pause flag is cleared only after
     * the replay.
     */
    public void onResume() {
        if (isPause && resultItem != null) {
            doOnSuccess(what, resultItem);
        }
        this.isPause = false;
    }
}
