/*
 * Drives the set-new-password dialog, which is opened with a token and a user id. It validates two
 * password fields, sends a reset request through HttpManager and handles the reply as a
 * RequestCallback. The password that passed validation is kept in newPwd between the click and
 * onSuccess. onSuccess stores it in preferences, writes an account record to a file on a
 * background thread, switches the login style to account login and reopens the login dialog. Back
 * returns to the login dialog without sending a request.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.LoginStyle;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.SubmitPwdDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.SubmitPwdView;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class SubmitPwdPresenter implements RequestCallback {
    private Context mContext;
    private SubmitPwdDialog dialog;
    private SubmitPwdView pwdView;
    /**
     * token and uid come from the caller and are sent unchanged with the reset request.
     */
    private String token;
    private String uid;
    private BtWanSharedPreferencesUtl preferencesUtl;

    /**
     * Set only after validation passes. onSuccess reads it because only a ResultItem is passed
     * back to it.
     */
    private String newPwd;
    public SubmitPwdPresenter(Context context,SubmitPwdView pwdView,SubmitPwdDialog dialog,String token, String uid){
        this.dialog = dialog;
        this.mContext = context;
        this.pwdView = pwdView;
        this.token = token;
        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        this.uid = uid;
    }

    public void initView() {
        RxView.clicks(backTv()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showLoginDialog(mContext, "Login");
                dismiss();
            }
        });
        RxView.clicks(submitTv()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String newPwd1 = firstPwdEt().getText().toString();
                String newPwd2 = againPwdEt().getText().toString();
                // Checks run in this order and stop at the first failure, each showing a toast:
                // first field empty, first field length outside 6 to 16 inclusive, second field
                // empty, fields not equal. For example, "abc12" (5 characters) fails the length
                // check, while a 16-character entry passes it.
                if (TextUtils.isEmpty(newPwd1)){
                    ToastUtls.getInstance().showToast(mContext,"请输入密码");
                    return;
                }else if ((6 > newPwd1.length()) || (16 < newPwd1.length())){
                    ToastUtls.getInstance().showToast(mContext,"请设置6~16位的密码");
                    return;
                }else if (TextUtils.isEmpty(newPwd2)){
                    ToastUtls.getInstance().showToast(mContext,"请再次输入密码");
                    return;
                }else if (!newPwd1.equals(newPwd2)){
                    ToastUtls.getInstance().showToast(mContext,"两次输入的密码不一样,请重新输入");
                    return;
                }
                newPwd = newPwd1;
                // The 1 is the request code that comes back as what in onSuccess and onError.
                // Neither callback checks it.
                HttpManager.resetPassword(1,mContext,SubmitPwdPresenter.this, BTSDKConstants.appId,token,uid,newPwd, BTSDKConstants.appKey);
            }
        });
        // The first field's keyboard action moves to the next field, and the second field's action
        // shows Done.
        firstPwdEt().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        againPwdEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
    private EditText firstPwdEt(){
        return pwdView.firstPwdEt();
    }
    private EditText againPwdEt(){
        return pwdView.againPwdEt();
    }
    private TextView submitTv(){
        return pwdView.submitTv();
    }
    private TextView backTv(){
        return pwdView.backTv();
    }
    private void dismiss(){
        // The field is kept after dismissal, so isShowing alone stops a second dismiss on a dialog
        // that is already closed.
        if ((dialog != null)&&(dialog.isShowing())) {
            dialog.dismiss();
        }
    }
    /**
     * A status of 1 counts as success. Any other status shows the response's msg text and leaves
     * the dialog open.
     */
    @Override
    public void onSuccess(int what, ResultItem item) {
        if (1 == item.getIntValue("status")){
            ToastUtls.getInstance().showToast(mContext,"密码重置成功!");
            preferencesUtl.setPwd(newPwd);
            // The account record is built and saved off the calling thread. It reads the user
            // name, phone and user id from preferences and uses the newly stored password.
            new Thread(){
                @Override
                public void run() {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("userName", preferencesUtl.getUserName());
                        jo.put("pwd", newPwd);
                        jo.put("phone", preferencesUtl.getPhone());
                        jo.put("uid",preferencesUtl.getUserId());
                        FileUtl.saveAccount(mContext, jo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            // After a successful reset, the next login uses account login, and the login dialog
            // replaces this one.
            preferencesUtl.setLoginStyle(LoginStyle.ACCOUNTLOGIN);
            DialogUtl.showLoginDialog(mContext, "Login");
            dismiss();
        }else {
            ToastUtls.getInstance().showToast(mContext,item.getString("msg"));
        }
    }

    /**
     * A request failure only shows the error text, and the dialog stays open so the user can
     * retry.
     */
    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext,error);
    }
}
