/*
 * Runs the change-password dialog. initView wires the close icon, the confirm button and the key
 * listener, and confirm checks the three password fields locally before making a single
 * HttpManager.passwordChange call with the stored user id. Only when the server returns status 1
 * does onSuccess save the new password to shared preferences, rewrite the saved account record on
 * a background thread and go back to the settings dialog. Closing by the icon or the back key also
 * reopens the settings dialog before dismissing this one. oldPwd and newPwd are fields because the
 * confirm handler sets them and onSuccess later reads newPwd.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.ChangePwdDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.ChangePwdView;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 修改密码
 */
@SuppressLint("NewApi")
public class ChangePwdPresenter extends BasePrsenter implements DialogInterface.OnKeyListener, RequestCallback {

    private ChangePwdDialog dialog;
    private Context mContext;
    private ChangePwdView pwdView;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private String oldPwd;
    private String newPwd;

    public ChangePwdPresenter(ChangePwdView pwdView, ChangePwdDialog dialog, Context mContext) {
        this.dialog = dialog;
        this.mContext = mContext;
        this.pwdView = pwdView;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    /**
     * 初始化界面
     */
    public void initView() {

        // throttleFirst keeps the first click and ignores any others for 100 ms.
        RxView.clicks(imageView()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
            	 DialogUtl.showSettingDialog(mContext);
                 dismiss();
            }
        });

        RxView.clicks(confirmTv()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                // Only the space character is stripped, so "abc 123" becomes "abc123" (length 6)
                // before any check.
                oldPwd = oldPwdEt().getText().toString().replaceAll(" ", "");
                newPwd = newPwdEt().getText().toString().replaceAll(" ", "");
                String againPwd = againNewPWdEt().getText().toString().replaceAll(" ", "");
                // Checks run in this order, and the first one that fails shows its toast; only
                // input that passes every check reaches the request.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入原密码");
                } else if (TextUtils.isEmpty(newPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入新密码");
                } else if (6 > newPwd.length() || 16 < newPwd.length()) {
                    // The bound is inclusive: 6 and 16 characters pass, while 5 and 17 are
                    // rejected.
                    ToastUtls.getInstance().showToast(mContext, "请设置6~16位的密码");
                } else if (TextUtils.isEmpty(againPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "请再次输入新密码");
                } else if (!againPwd.equals(newPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "两次输入的密码不一样,请重新输入");
                } else if (newPwd.equals(oldPwd)) {
                    // Compared after spaces are removed, so "abc 123" and "abc123" count as the
                    // same password.
                    ToastUtls.getInstance().showToast(mContext, "更改后的密码不能和原密码相同!");
                } else {
                    // Request code 1 is passed, but onSuccess does not branch on it.
                    HttpManager.passwordChange(1, mContext, ChangePwdPresenter.this, sharedPreferencesUtl.getUserId(), BTSDKConstants.appId, oldPwd, newPwd, BTSDKConstants.appKey);
                }
            }
        });

        dialog.getDialog().setOnKeyListener(this);
        
        // The keyboard action moves from the old field to the new field to the confirm field, and
        // the last one shows Done.
        oldPwdEt().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		newPwdEt().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		againNewPWdEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private ImageView imageView() {
        return pwdView.imageView();
    }

    private TextView confirmTv() {
        return pwdView.confirmTv();
    }

    private EditText oldPwdEt() {
        return pwdView.oldPwdEt();
    }

    private EditText newPwdEt() {
        return pwdView.newPwdEt();
    }

    private EditText againNewPWdEt() {
        return pwdView.againNewPWdEt();
    }
    
    private void dismiss() {
		// Skipped when the dialog is null or already hidden, so repeated calls do nothing more.
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
		}
	}


    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
        	DialogUtl.showSettingDialog(mContext);
            dismiss();
        }
        // Returning false leaves the key event unconsumed, so default dialog handling still runs.
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        if (1 == resultItem.getIntValue("status")) {
            // Saved before the background write so preferences hold the new password at once.
            sharedPreferencesUtl.setPwd(newPwd);
            // The file write runs off the calling thread, and the thread reads newPwd when it
            // runs, not when it is started.
            new Thread() {

				@Override
				public void run() {
					// The record joins the name, phone and user id from preferences with the new
					// password before FileUtl.saveAccount stores it as a JSON string.
					JSONObject object = new JSONObject();
					try {
						object.put("userName",sharedPreferencesUtl.getUserName());
						object.put("pwd", newPwd);
						object.put("phone", sharedPreferencesUtl.getPhone());
						object.put("uid", sharedPreferencesUtl.getUserId());
						FileUtl.saveAccount(mContext, object.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
            	
            }.start();
            ToastUtls.getInstance().showToast(mContext, "密码修改成功!"); 
            DialogUtl.showSettingDialog(mContext);
            dismiss();
        } else {
            // A status other than 1 shows the server message and leaves the dialog open for
            // another try.
            ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext, error);
    }
}
