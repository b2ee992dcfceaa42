/*
 * Wires the account-settings dialog: each row opens another SDK dialog through DialogUtl and then
 * closes this one, the switch stores the auto-login flag, and a label shows the app version.
 * SettingView supplies the widgets, and BtWanSharedPreferencesUtl supplies the stored phone, ID
 * number and auto-login flag. The presenter registers itself as the dialog's key listener so that
 * Back returns to the user center. initView must be called once the view's widgets exist, because
 * every accessor reads them from SettingView.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.sy.sdk.ui.dialog.SettingDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.utls.ApkUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.SettingView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class SettingPresenter implements DialogInterface.OnKeyListener {
    private Context mContext;
    /**
     * Cleared by dismiss, so once the dialog has been dismissed, later dismiss calls do nothing.
     */
    private SettingDialog dialog;
    private SettingView settingView;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    public SettingPresenter(SettingView settingView ,SettingDialog dialog, Context context){
        this.dialog = dialog;
        this.mContext = context;
        this.settingView = settingView;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }
    public void initView(){
        // throttleFirst lets only the first click in each 100 ms window through, so a quick double
        // tap cannot open two dialogs. Every click handler below uses the same pattern.
        RxView.clicks(bindPhone()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A stored phone number means the account is already bound, so the phone details
                // dialog opens instead of the binding form.
                if (!TextUtils.isEmpty(sharedPreferencesUtl.getPhone())) {
                    DialogUtl.showPhoneDialog(mContext);
                }else {
                    DialogUtl.showBindPhoneDialog(mContext,1);
                }
                dismiss();
            }
        });
        RxView.clicks(changePwd()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showChangePwdDialog(mContext);
                dismiss();
            }
        });
        RxView.clicks(authentication()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // This follows the same choice as the phone row: a stored ID number shows the
                // verification details, and otherwise the verification form opens.
                if (!TextUtils.isEmpty(sharedPreferencesUtl.getIDno())) {
                    DialogUtl.showAuthenticationDetailsDialog(mContext);
                }else {
                    DialogUtl.showAuthenticationDialog(mContext,1);
                }
                dismiss();
            }
        });
        RxView.clicks(imageView()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showUserCenterDialog(mContext);
                dismiss();
            }
        });
        // Registering this presenter sends the dialog's key events to onKey, which turns Back into
        // a return to the user center.
        dialog.getDialog().setOnKeyListener(this);
        // The switch takes the stored flag before the subscription below exists.
        switch1().setChecked(sharedPreferencesUtl.getAutoLogin());
        // checkedChanges emits the current state as soon as it is subscribed. skip(1) drops that
        // first value, so only the user's toggles are written back to preferences.
        RxCompoundButton.checkedChanges(switch1()).skip(1).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                sharedPreferencesUtl.setAutoLogin(aBoolean);
            }
        });
        // The label is "v" followed by the app's version name, so "1.2.0" becomes "v1.2.0".
        versionTv().setText("v"+ApkUtl.getInstance(mContext).getVersionName());
        // The switch-account row is made visible and clickable only when a switch callback is
        // registered. Otherwise it keeps its layout visibility and gets no click handler.
        if(CallbackManager.getOnSwitchCallback()!=null){
            switchAccount().setVisibility(View.VISIBLE);
            RxView.clicks(switchAccount()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    DialogUtl.showLoginDialog(mContext,"Setting");
                    dismiss();
                }
            });
        }
    }
    private ImageView imageView(){
        return settingView.imageView();
    }
    private Switch switch1(){
        return settingView.switch1();
    }
    private RelativeLayout bindPhone(){
        return settingView.bindPhone();
    }
    private RelativeLayout changePwd(){
        return settingView.changePwd();
    }
    private RelativeLayout authentication(){
        return settingView.authentication();
    }
    private RelativeLayout switchAccount(){
        return settingView.switchAccount();
    }
    private TextView versionTv(){
        return settingView.versionTv();
    }
    /**
     * isHidden guards against dismissing a dialog that is already hidden. Nulling the field
     * afterwards makes a second call a no-op, for example Back pressed right after a row click.
     */
    private void dismiss(){
        if ((dialog != null) && !dialog.isHidden()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * Acts only on the release of a fresh Back press (ACTION_UP with repeat count 0), so holding
     * the key does not reopen the user center again and again. Returning false leaves the event
     * unconsumed, so the dialog's default handling still runs.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0&&  keyEvent.getAction() == KeyEvent.ACTION_UP){
            DialogUtl.showUserCenterDialog(mContext);
            dismiss();
        }
        return false;
    }
}
