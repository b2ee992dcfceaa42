/*
 * The account-and-password login dialog. It cannot be cancelled and has no title, and its layout
 * and background are loaded by resource name through ReflectResource. It registers with
 * DialogManager when created and unregisters in dismiss. initView collects the account and
 * password fields, the login button, the register, one-key play, forgot-password and phone-login
 * links, and the auto-login box. It then hands them to LoginPresenter, which reads them back
 * through the LoginView getters. The dialog itself holds no login logic.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.LoginPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.LoginView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoginDialog extends DialogFragment implements LoginView {
    private EditText accountET;
    private EditText pwdET;
    private Button loginBT;
    private TextView registerBT;
    private TextView oneKPBT;
    private TextView forgetPBT;
    private CheckBox autoLoginCB;
    private TextView phoneLogin;

    private ReflectResource resource;
    private Context mContext;
    private LoginPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        // Paired with removeDialog in dismiss, so DialogManager holds this dialog only while it is
        // showing.
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_login");
        // Cancelling is off for both the back key and outside touches, so the dialog closes only
        // through dismiss.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM keeps the window working with the soft keyboard, which
        // the two text fields need.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This must run before the fragment sets the dialog's content, and that happens only after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    /**
     * Every lookup must come before the presenter is built, because presenter.initView reads the
     * widgets through the getters and would get null for any widget not yet assigned.
     */
    private void initView(View view) {
        accountET = (EditText) resource.getWidgetView(view, "id_login_accountET");
        pwdET = (EditText) resource.getWidgetView(view, "id_login_pwdET");
        loginBT = (Button) resource.getWidgetView(view, "id_login_login");
        registerBT = (TextView) resource.getWidgetView(view, "id_login_register");
        oneKPBT = (TextView) resource.getWidgetView(view, "id_login_one_key_play");
        forgetPBT = (TextView) resource.getWidgetView(view, "id_login_forget_pwd");
        autoLoginCB = (CheckBox) resource.getWidgetView(view, "id_login_auto_login");
        phoneLogin = (TextView) resource.getWidgetView(view, "id_login_phone_login");
        // A new presenter is created each time the view is built, so it always works on the
        // widgets of the current view.
        presenter = new LoginPresenter(mContext, this);
        presenter.initView();
    }

    @Override
    public EditText accountET() {
        return accountET;
    }

    @Override
    public EditText pwdET() {
        return pwdET;
    }

    @Override
    public Button loginBT() {
        return loginBT;
    }

    @Override
    public TextView registerBT() {
        return registerBT;
    }

    @Override
    public TextView oneKPBT() {
        return oneKPBT;
    }

    @Override
    public TextView forgetPBT() {
        return forgetPBT;
    }

    @Override
    public CheckBox autoLoginCB() {
        return autoLoginCB;
    }

    @Override
    public TextView phoneLogin() {
        return phoneLogin;
    }

    /**
     * Lets the presenter reach the fragment itself, for example to dismiss it.
     */
    @Override
    public LoginDialog dialog() {
        return this;
    }

    @Override
    public void dismiss() {
        // Unregisters before closing, matching addManager in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
