/*
 * Shows a non-cancelable list of the accounts given through setModels, and lets the user edit a
 * note on an account or start a game with it. Starting a game calls HttpManager.checkSwitchUser
 * with this dialog as the RequestCallback, so the reply arrives in onSuccess or onError. On status
 * 1, doLoginResult saves the returned profile to shared preferences and an account JSON file,
 * marks the SDK logged in, fires the switch or login callback, and may open one follow-up dialog.
 * The setters must run before the view is built, because initView hands the current list to the
 * adapter and the listeners read the other fields when clicked.
 */
package com.sy.sdk.ui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.SelectAccountAdapter;
import com.sy.sdk.model.AccountModel;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.LoginStyle;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.StatisticalUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as its own RequestCallback for the switch request; neither onSuccess nor onError looks at
 * the what code.
 */
public class SelectAccountDialog extends DialogFragment implements RequestCallback {
    private Context mContext;
    private ReflectResource resource;
    private ViewManager viewManager;
    private ListView listView;
    /**
     * Starts empty so the adapter always gets a list; setModels replaces the reference, and the
     * adapter keeps whichever list it was given in initView.
     */
    private ArrayList<AccountModel> models = new ArrayList<>();
    private ImageView imageView;
    private SelectAccountAdapter adapter;
    /**
     * The mobile set here is the account used for the switch request and saved as the trading
     * account; it is separate from the mobile the server returns in doLoginResult.
     */
    private String mobile;
    private String token;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private String password;
    private String tag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        viewManager = ViewManager.getInstance();
        View view = resource.getLayoutView("dialog_select_account");

        // Outside touches and the back key are both disabled, so the dialog closes only through
        // the close icon, a note edit or a request result.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);

        return view;
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_select_close");
        listView = (ListView) resource.getWidgetView(view, "id_select_listview");
        adapter = new SelectAccountAdapter(mContext, models);
        // The note dialog receives the session fields, the whole list and the chosen model, and
        // this dialog closes so the two are not shown together.
        adapter.setOnNoteEditListener(new SelectAccountAdapter.OnNoteEditListener() {
            @Override
            public void onNoteEdit(AccountModel model) {
                DialogUtl.showEditNoteDialog(getActivity(),
                        tag,
                        mobile,
                        password,
                        token,
                        models,
                        model);

                dismiss();
            }
        });

        adapter.setOnStartGameListener(new SelectAccountAdapter.OnStartGameListener() {
            @Override
            public void onStartGame(AccountModel model) {

                // Requests a switch to the chosen model's user name under the current mobile and
                // token, with app id, key, channel and device IMEI; 123 is the request code passed
                // back as what.
                HttpManager.checkSwitchUser(123,
                        mContext,
                        SelectAccountDialog.this,
                        mobile,
                        model.getUserName(),
                        token,
                        BTSDKConstants.getAppId(),
                        BTSDKConstants.getAppKey(),
                        BTSDKConstants.getChannelId(),
                        TelephoneUtl.getImei(mContext));
            }
        });
        listView.setAdapter(adapter);

        // throttleFirst keeps only the first tap in each 100 ms window, so a fast double tap opens
        // the login dialog once.
        RxView.clicks(imageView).throttleFirst(100,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Closing goes back to the login dialog with the same tag instead of leaving no
                // dialog on screen.
                DialogUtl.showLoginDialog(mContext, tag);
                dismiss();
            }
        });

    }

    /**
     * Call before the view exists; a later call does not reach the adapter that was already built.
     */
    public void setModels(ArrayList<AccountModel> models) {
        this.models = models;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // Status 1 means success; any other status shows the server msg, clears the login flag and
        // auto-login, and falls back to the login dialog.
        if (1 == resultItem.getIntValue("status")) {
            doLoginResult(resultItem.getItem("data"));
        } else {
            ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
            BTSDKConstants.setLogin(false);
            sharedPreferencesUtl.setAutoLogin(false);
            DialogUtl.showLoginDialog(mContext, tag);
            dismiss();
        }
    }

    @Override
    public void onError(int what, String error) {
        // A failed request only shows the error and closes; unlike a non-1 status, it does not
        // change login state or reopen login.
        ToastUtls.getInstance().showToast(mContext, error);
        dismiss();
    }

    /**
     * Steps run in a fixed order: statistics, coin and flags, speed, persistence (which sets the
     * login flag), the game callback, the floating ball, then at most one follow-up dialog.
     */
    private void doLoginResult(ResultItem resultItem) {
        String userName = resultItem.getString("username");

        StatisticalUtl.setLoginSuccessBusiness(userName);

        String token = resultItem.getString("token");
        String mobile = resultItem.getString("mobile");
        String uid = resultItem.getString("id");
        String IDno = resultItem.getString("id_card");
        String IDname = resultItem.getString("id_name");
        String iconUrl = resultItem.getString("icon_url");

        int platformCoin = resultItem.getIntValue("platform_money");

        BTSDKConstants.setPlatformCoin(platformCoin);
        BTSDKConstants.setNew(false);

        BTSDKConstants.setQuestionContractEnabled(resultItem.getBooleanValue("question_contract_enabled", 1));
        int speed = resultItem.getIntValue("max_speed");
        int currentSpeed = sharedPreferencesUtl.getSpeed();
        // Keeps the lower of the server's max_speed and the stored speed, so max 3 with stored 5
        // saves 3; this step never raises the stored speed.
        sharedPreferencesUtl.setSpeed(Math.min(speed, currentSpeed));
        // Runs before the callbacks so the saved profile and the logged-in flag are in place when
        // the game is notified.
        setSP(userName, mobile, uid, IDno, IDname, iconUrl);

        // True when tag is "Setting" or any suffix of it, such as "ting"; a null tag throws here.
        if ("Setting".endsWith(tag)) {
            CallbackManager.onSwitchCallback.onSwitchCallback(userName, token);
        } else {
            CallbackManager.loginCallback.onSuccess(userName, token);
        }

        if (sharedPreferencesUtl.getShowFloat()) {
            // Places the floating ball at x 0, halfway down the screen; a 1920-pixel-high screen
            // gives y 960.
            viewManager.showSuspensionBall(mContext, 0, ScreenUtl.getInstance(mContext).getScreenHeight() / 2);
        }

        // Opens at most one follow-up, in priority order: the announcement, then mobile binding if
        // the returned mobile is empty, then identity checks if the returned id card is empty.
        if (BTSDKConstants.getAnnouncementData() != null) {
            DialogUtl.showSystemMessageDialog(mContext, BTSDKConstants.getAnnouncementData());
        } else if (
                TextUtils.isEmpty(mobile)
                        && BTSDKConstants.isShowBindMobile()) {
            DialogUtl.showBindMobileDialg(mContext);
        } else if (TextUtils.isEmpty(IDno)
                && BTSDKConstants.isShowAuthentication()) {
            DialogUtl.showAuthenticationDialog(mContext, 0);
        }
        dismiss();
    }

    private void setSP(String userName, String mobile, String uid, String IDno, String IDname, String iconUrl) {
        // Login style is always recorded as phone login; the user name and phone come from the
        // server, while the trading account and password come from this dialog's fields.
        sharedPreferencesUtl.setLoginStyle(LoginStyle.PHONELOGIN);
        sharedPreferencesUtl.setUserName(userName);
        sharedPreferencesUtl.setPhone(mobile);
        sharedPreferencesUtl.setUserId(uid);
        sharedPreferencesUtl.setIDno(IDno);
        sharedPreferencesUtl.setIDnoName(IDname);
        sharedPreferencesUtl.setIconUrl(iconUrl);
        sharedPreferencesUtl.setTradingAccount(this.mobile);
        sharedPreferencesUtl.setTraingPassword(password);

        JSONObject object = new JSONObject();
        try {
            object.put("tradingMobile", this.mobile);
            object.put("tradingPassword", password);
            object.put("userName", userName);
            // The same password is stored under both tradingPassword and pwd.
            object.put("pwd", password);
            object.put("phone", mobile);
            object.put("uid", uid);
            FileUtl.saveAccount(mContext, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BTSDKConstants.setLogin(true);
    }


}
