/*
 * Runs a real-name verification dialog: initView wires the close button, the confirm button and
 * the back key, and sets the keyboard actions of the two fields. Confirm checks the name and ID
 * number locally and sends the request only when all checks pass. onSuccess stores the entered
 * values and leaves, while onError only shows a toast. Close, back and success all route by where:
 * 1 opens the settings dialog, any other value opens the ads dialog only when a box URL is set,
 * and this dialog is then dismissed.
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
import com.sy.sdk.ui.dialog.AuthenticationDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AuthenticationView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/***
 * 实名认证的逻辑类
 */
@SuppressLint("NewApi")
public class AuthenticationPresenter extends BasePrsenter implements DialogInterface.OnKeyListener, RequestCallback {
    /**
     * Set once in the constructor and read on all three exit paths.
     */
    private int where = 0;// 判断关闭后去哪个页面 1是设置页面

    private Context mContext;
    private AuthenticationDialog dialog;
    private AuthenticationView authenticationView;
    private BtWanSharedPreferencesUtl preferencesUtl;

    public AuthenticationPresenter(AuthenticationView authenticationView, AuthenticationDialog dialog, Context context, int where) {
        this.dialog = dialog;
        this.mContext = context;
        this.where = where;
        this.authenticationView = authenticationView;
        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    public void initView() {
        // Clicks within 100 ms of an accepted click are dropped.
        RxView.clicks(imageView()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (1 == where) {
                    DialogUtl.showSettingDialog(mContext);
                } else {
                    // With an empty box URL no follow-up dialog opens; this one just closes.
                    if (!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
                        DialogUtl.showAdsDialog(mContext);
                    }
                }
                fragmentDialogDismiss(dialog);
            }
        });
        RxView.clicks(confirmTv()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Both fields are read at click time; the checks run in the order name, ID
                // presence, ID format, so only the first failing one is shown.
                String IDNo = cardIdTv().getText().toString();
                String IdName = nameTv().getText().toString();
                if (TextUtils.isEmpty(IdName)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入真实名字");
                } else if (TextUtils.isEmpty(IDNo)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入身份证号码");
                } else if (!BeanUtl.checkIsIDcard(IDNo)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入正确的身份证号码");
                } else {
                    // Spaces are removed from the name before sending, e.g. "A B" becomes "AB";
                    // the ID number is sent as typed.
                    IdName = IdName.replaceAll(" ", "");
                    HttpManager.authentication(1, mContext, AuthenticationPresenter.this, BTSDKConstants.appId, preferencesUtl.getUserId(), IDNo, IdName, BTSDKConstants.appKey);
                }
            }
        });
        dialog.getDialog().setOnKeyListener(this);

        //设置软键盘点击显示下一个点或者是完成
        nameTv().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The name field's keyboard action moves on to the next field, and the ID field's action
        // finishes input.
        cardIdTv().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    //复用view层代码
    private ImageView imageView() {
        return authenticationView.imageView();
    }

    private TextView confirmTv() {
        return authenticationView.confirmTv();
    }

    private EditText nameTv() {
        return authenticationView.nameTv();
    }

    private EditText cardIdTv() {
        return authenticationView.cardIdTv();
    }

    /**
     * 实现监听返回键事件 响应方法
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same routing as the close button, done only on the first, non-repeated BACK release;
            // false lets default back handling run as well.
            if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {// 按下的如果是BACK，同时没有重复
                if (1 == where) {
                    DialogUtl.showSettingDialog(mContext);
                } else {
                    if (!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
                        DialogUtl.showAdsDialog(mContext);
                    }
                }
                fragmentDialogDismiss(this.dialog);
            }
            return false;
        }
        return false;//返回true,屏蔽系统的back键
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        if (1 == resultItem.getIntValue("status")) {
            ToastUtls.getInstance().showToast(mContext, "实名认证成功!");
            // The values are read again from the fields when the response arrives, with the same
            // space removal on the name as in the request.
            String IDNo = cardIdTv().getText().toString();
            String IdName = nameTv().getText().toString().replaceAll(" ", "");
            preferencesUtl.setIDno(IDNo);
            preferencesUtl.setIDnoName(IdName);

            // Same routing as the close button and the back key.
            if (1 == where) {
                DialogUtl.showSettingDialog(mContext);
            } else {
                if (!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
                    DialogUtl.showAdsDialog(mContext);
                }
            }
            fragmentDialogDismiss(dialog);
        } else {
            ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {
        // The dialog stays open on failure, so the user can submit again.
        ToastUtls.getInstance().showToast(mContext, error);
    }
}
