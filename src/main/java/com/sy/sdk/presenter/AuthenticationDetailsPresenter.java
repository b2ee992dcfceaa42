/*
 * Shows the stored ID name and number in an authentication-details dialog. Both a tap on the image
 * and a Back key release do the same thing: open the settings dialog through DialogUtl, then
 * dismiss this one. initView must be called once the view's widgets and the fragment's underlying
 * Dialog exist.
 */
package com.sy.sdk.presenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.ui.dialog.AuthenticationDetailsDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.AuthenticationDetailsView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/***
 * 实名认证的逻辑类
 *
 */
public class AuthenticationDetailsPresenter implements DialogInterface.OnKeyListener {

    private Context mContext;

    private AuthenticationDetailsDialog dialog;
    private AuthenticationDetailsView view;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;

    public AuthenticationDetailsPresenter(AuthenticationDetailsView view, AuthenticationDetailsDialog dialog, Context mContext) {
        this.dialog = dialog;
        this.mContext = mContext;
        this.view = view;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initView() {
        // Both values are read from the shared-preferences singleton and passed through CharUtil
        // before display; the labels are prefixed here, not in the view.
        nameTv().setText("姓名:" + CharUtil.getVisibilyName(sharedPreferencesUtl.getIDnoName()));
        numTv().setText("证件号:" + CharUtil.getVisibilyIDNo(sharedPreferencesUtl.getIDno()));
        // throttleFirst keeps only the first tap in each one-second window, so taps at 0 ms and
        // 400 ms open one settings dialog, and a tap at 1100 ms opens another.
        RxView.clicks(imageView()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showSettingDialog(mContext);
                dismiss();
            }
        });
        // getDialog() is dereferenced directly, so this must run after the fragment has created
        // its Dialog or it throws a NullPointerException.
        dialog.getDialog().setOnKeyListener(this);
    }

    //复用view层的逻辑代码

    private TextView nameTv() {
        return view.nameTv();
    }

    private TextView numTv() {
        return view.numTv();
    }

    private ImageView imageView() {
        return view.imageView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dismiss() {
        // Both the click path and the Back path end here; a null field or an already hidden
        // fragment leaves it untouched.
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
        }
    }

    /**
     * 实现监听返回键事件 响应方法
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {// 按下的如果是BACK，同时没有重复
                DialogUtl.showSettingDialog(mContext);
                dismiss();
            }
            // Returning false leaves the Back event unconsumed, so the Dialog's default key
            // handling still runs after this one.
            return false;
        }
        return false;//返回true,屏蔽系统的back键
    }

}
