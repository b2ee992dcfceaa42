/*
 * Presenter for a dialog that asks for a phone number, checks it locally and then asks the server
 * whether it is already bound. It wires throttled clicks on the close and next views. It also
 * listens for the back key, which takes the same exit path as the close view. A successful check
 * with an unbound number opens the verification dialog with that number and closes this one. On
 * close or back, it may open the real-name authentication dialog or, failing that, the ads dialog
 * before dismissing.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.BindMobileDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.BindMobileView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class BindMobilePresenter implements DialogInterface.OnKeyListener, RequestCallback { // 绑定手机号;
    private BindMobileView view;

    private Context mContext;

    private BtWanSharedPreferencesUtl preferencesUtl;

    private BindMobileDialog dialog;

    /**
     * Filled on each accepted "next" click so that onSuccess opens the verification dialog with
     * the number that was sent, not whatever the field holds when the reply arrives.
     */
    private String phoneNum;

    public BindMobilePresenter(BindMobileView view, Context mContext, BindMobileDialog dialog) {
        this.dialog = dialog;
        this.mContext = mContext;
        this.view = view;

        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    public void initView() {
        // throttleFirst lets only the first click in each 1000 ms window through, so a double tap
        // does not open two follow-up dialogs.
        RxView.clicks(colseTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                // Authentication takes priority: it is shown only when no ID number is stored and
                // the flag allows it. Otherwise the ads dialog appears only if a box URL is
                // configured, so both may be skipped.
                if (TextUtils.isEmpty(preferencesUtl.getIDno()) && BTSDKConstants.isShowAuthentication()) {
                    DialogUtl.showAuthenticationDialog(mContext, 0);
                } else {
                    if (!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
                        DialogUtl.showAdsDialog(mContext);
                    }
                }
                // Runs after the next dialog is opened, whichever branch was taken.
                dismiss();
            }
        });

        RxView.clicks(nextTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                phoneNum = phoneEt().getText().toString();

                // The empty check comes first so the format check in BeanUtl never sees an empty
                // string; only a number passing both reaches the server.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入手机号");
                } else {
                    if (!BeanUtl.checkIsMobile(phoneNum)) {
                        ToastUtls.getInstance().showToast(mContext, "请输入正确的手机号码");
                    } else {
                        // http
                        HttpManager.exist(1, mContext, BindMobilePresenter.this, BTSDKConstants.appId, phoneNum,
                                BTSDKConstants.appKey);
                    }
                }
            }
        });

        // The key listener goes on the underlying Dialog, so getDialog() must already be non-null
        // when initView runs.
        dialog.getDialog().setOnKeyListener(this);
        phoneEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private TextView nextTv() {
        return view.nextTv();
    }

    private EditText phoneEt() {
        return view.phoneEt();
    }

    private TextView colseTv() {
        return view.closeTv();
    }

    private void dismiss() {
        // The isHidden check and clearing the field make a second call a no-op, for example a back
        // press after the close click already dismissed.
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A back press delivers both a down and an up event; reacting only to the first,
        // non-repeated ACTION_UP runs the exit path once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (TextUtils.isEmpty(preferencesUtl.getIDno()) && BTSDKConstants.isShowAuthentication()) {
                DialogUtl.showAuthenticationDialog(mContext, 0);
            } else {
                if (!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
                    DialogUtl.showAdsDialog(mContext);
                }
            }
            dismiss();
        }
        // Returning false leaves the event unconsumed, so the dialog's own back handling still
        // runs after this one.
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // Status 1 means the request succeeded, and is_exsists then tells bound from free. Any
        // other status shows the server's msg text instead.
        if (1 == resultItem.getIntValue("status")) {
            if (1 == resultItem.getIntValue("is_exsists")) {
                ToastUtls.getInstance().showToast(mContext, "手机号已被绑定");
            } else {
                DialogUtl.showBindMobileVerifyDialog(mContext, phoneNum);
                dismiss();
            }
        } else {
            ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext, error);
    }
}
