/*
 * Controls the login dialog. initView reads the stored credentials, fills the form for the current
 * login style, and binds handlers for register, one-key play, login, forgot password, the style
 * toggle and the auto-login checkbox. The register, one-key, login and forgot-password buttons
 * each open another dialog and dismiss this one. Login only checks that the account and password
 * are not empty, then passes them to the logging dialog, which sends the request. The toggle
 * switches the stored login style between account and phone and refills the fields.
 * LoggingPresenter reads that same stored style.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.LoginStyle;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.LoginView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint({"NewApi", "DefaultLocale"})
public class LoginPresenter {

    private LoginView loginView;
    private ReflectResource resource;
    private Context context;
    private BtWanSharedPreferencesUtl preferencesUtl;
    // Cached copies of the stored credentials, filled by initLoginStyle. The style toggle refills
    // the fields from these fields and does not read preferences again.
    private String userName = "";
    private String pwd = "";
    private String phone = "";
    private String tradingMobile = "";
    private String tradingPassword = "";

    public LoginPresenter(Context context, LoginView loginView) {
        this.context = context;
        this.loginView = loginView;
        resource = ReflectResource.getInstance(context);
        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    public void initView() {
        // Runs first so the fields are filled and the style is settled before any handler can
        // fire.
        initLoginStyle();
        // Each throttled button ignores repeat taps for 1000 ms after the first one.
        RxView.clicks(registerBT()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void s) {
                DialogUtl.showAccountRegisterDialog(context, dialog().getTag());
                dismiss();
            }
        });
        RxView.clicks(oneKPBT()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void s) {
                DialogUtl.showOneKeyPlayDialog(context, dialog().getTag());
                dismiss();
            }
        });
        RxView.clicks(loginBT()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void s) {
                // Only the account check depends on the style, and only for the toast text
                // (username or phone number). The password is checked only after the account
                // passes.
                String account = accountET().getText().toString();
                boolean login = true;
                switch (preferencesUtl.getLoginStyle()) {
                    case LoginStyle.ACCOUNTLOGIN:
                        if (TextUtils.isEmpty(account)) {
                            login = false;
                            ToastUtls.getInstance().showToast(context, "请输入用户名");
                        }
                        break;

                    default:
                        if (TextUtils.isEmpty(account)) {
                            login = false;
                            ToastUtls.getInstance().showToast(context, "请输入手机号");
                        }
                        break;
                }
                if (login) {
                    String pwd = pwdET().getText().toString();
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtls.getInstance().showToast(context, "请输入密码");
                    } else {
                        // Passes this dialog's tag so later dialogs, such as the
                        // switch-versus-login choice in LoggingPresenter, follow the same flow.
                        DialogUtl.showLoggingDialog(context, dialog().getTag(), account, pwd);
                        dismiss();
                    }
                }
            }
        });

        RxView.clicks(forgetPBT()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showForgetPwdDialog(context);
                dismiss();
            }
        });
        RxView.clicks(phoneLogin()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Clears both fields first so values from the old style do not stay behind when
                // the new style has nothing stored.
                resetEt();
                String login = null;
                String hint = null;
                // The button label always names the other style. Going from account to phone, it
                // prefers the trading mobile and password over the stored phone and password.
                // Going from phone to account, it uses the stored username and password. When
                // neither style matches, no case runs, so the label and hint are set to null and
                // the stored style stays the same.
                switch (preferencesUtl.getLoginStyle()) {
                    case LoginStyle.ACCOUNTLOGIN:
                        login = resource.getString("account_login");
                        hint = resource.getString("phone_hint");
                        accountET().setInputType(InputType.TYPE_CLASS_PHONE);
                        if (!TextUtils.isEmpty(tradingMobile)) {
                            accountET().setText(tradingMobile);
                            accountET().setSelection(tradingMobile.length());
                            // If there is no stored password for the filled account, focus moves
                            // to the password field so the user can type it.
                            if (TextUtils.isEmpty(tradingPassword)) {
                                pwdET().requestFocus();
                            } else {
                                pwdET().setText(tradingPassword);
                                pwdET().setSelection(tradingPassword.length());
                            }
                        } else if (!TextUtils.isEmpty(phone)) {
                            accountET().setText(phone);
                            accountET().setSelection(phone.length());
                            if (TextUtils.isEmpty(pwd)) {
                                pwdET().requestFocus();
                            } else {
                                pwdET().setText(pwd);
                                pwdET().setSelection(pwd.length());
                            }
                        }
                        preferencesUtl.setLoginStyle(LoginStyle.PHONELOGIN);
                        break;

                    case LoginStyle.PHONELOGIN:
                        login = resource.getString("phone_login");
                        hint = resource.getString("account_hint");
                        accountET().setInputType(InputType.TYPE_CLASS_TEXT);
                        if (!TextUtils.isEmpty(userName)) {
                            accountET().setText(userName);
                            accountET().setSelection(userName.length());
                            if (TextUtils.isEmpty(pwd)) {
                                pwdET().requestFocus();
                            } else {
                                pwdET().setText(pwd);
                                pwdET().setSelection(pwd.length());
                            }
                        }
                        // The style is saved at once, so the login click and LoggingPresenter both
                        // see the newly chosen style.
                        preferencesUtl.setLoginStyle(LoginStyle.ACCOUNTLOGIN);
                        break;
                }
                phoneLogin().setText(login);
                accountET().setHint(hint);
            }
        });

        RxCompoundButton.checkedChanges(autoLoginCB())
                .skip(1)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        BtWanSharedPreferencesUtl.getInstance().setAutoLogin(aBoolean);
                    }
                });
        autoLoginCB().setChecked(BtWanSharedPreferencesUtl.getInstance().getAutoLogin());

        // The keyboard's action key moves from the account field to the password field, and shows
        // Done on the password field.
        accountET().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        pwdET().setImeOptions(EditorInfo.IME_ACTION_DONE);

    }

    private void initLoginStyle() {
        userName = preferencesUtl.getUserName();
        pwd = preferencesUtl.getPwd();
        phone = preferencesUtl.getPhone();
        tradingMobile = preferencesUtl.getTradingAccount();
        tradingPassword = preferencesUtl.getTradingPassword();

        resetEt();
        String login = null;
        String hint = null;
        // Same filling logic as the toggle, but for the current style and without changing it. In
        // account style the button reads phone_login, and in phone style it reads account_login.
        switch (preferencesUtl.getLoginStyle()) {
            case LoginStyle.ACCOUNTLOGIN:
                login = resource.getString("phone_login");
                hint = resource.getString("account_hint");
                accountET().setInputType(InputType.TYPE_CLASS_TEXT);
                if (!TextUtils.isEmpty(userName)) {
                    accountET().setText(userName);
                    accountET().setSelection(userName.length());
                    if (TextUtils.isEmpty(pwd)) {
                        pwdET().requestFocus();
                    } else {
                        pwdET().setText(pwd);
                        pwdET().setSelection(pwd.length());
                    }
                }
                break;
            case LoginStyle.PHONELOGIN:
                login = resource.getString("account_login");
                hint = resource.getString("phone_hint");
                accountET().setInputType(InputType.TYPE_CLASS_PHONE);
                if (!TextUtils.isEmpty(tradingMobile)) {
                    accountET().setText(tradingMobile);
                    accountET().setSelection(tradingMobile.length());
                    if (TextUtils.isEmpty(tradingPassword)) {
                        pwdET().requestFocus();
                    } else {
                        pwdET().setText(tradingPassword);
                        pwdET().setSelection(tradingPassword.length());
                    }
                } else if (!TextUtils.isEmpty(phone)) {
                    accountET().setText(phone);
                    accountET().setSelection(phone.length());
                    if (TextUtils.isEmpty(pwd)) {
                        pwdET().requestFocus();
                    } else {
                        pwdET().setText(pwd);
                        pwdET().setSelection(pwd.length());
                    }
                }
                break;
        }
        phoneLogin().setText(login);
        accountET().setHint(hint);
    }

    private EditText accountET() {
        return loginView.accountET();
    }

    private EditText pwdET() {
        return loginView.pwdET();
    }

    private TextView registerBT() {
        return loginView.registerBT();
    }

    private TextView oneKPBT() {
        return loginView.oneKPBT();
    }

    private Button loginBT() {
        return loginView.loginBT();
    }

    private TextView forgetPBT() {
        return loginView.forgetPBT();
    }

    private CheckBox autoLoginCB() {
        return loginView.autoLoginCB();
    }

    private LoginDialog dialog() {
        return loginView.dialog();
    }

    private TextView phoneLogin() {
        return loginView.phoneLogin();
    }

    // Closes the dialog and clears the login-shown flag only when a dialog exists and is not
    // hidden. A second call does nothing.
    public void dismiss() {
        if (dialog() != null && !dialog().isHidden()) {
            BTSDKConstants.setLoginIsShow(false);
            dialog().dismiss();
        }
    }

    private void resetEt() {
        accountET().setText("");
        pwdET().setText("");
    }

}
