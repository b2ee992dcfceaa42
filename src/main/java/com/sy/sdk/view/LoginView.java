/*
 * Declares the login widgets plus a handle to LoginDialog, so every implementer is tied to that
 * dialog type.
 */
package com.sy.sdk.view;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.ui.dialog.LoginDialog;

/**
 * 登录接口类
 */

public interface LoginView{
    /**
     * 账号编辑框
     * @return
     */
    EditText accountET();

    /**
     * 密码编辑框
     * @return
     */
    EditText pwdET();

    /**
     * 登录按钮
     * @return
     */
    Button loginBT();

    /**
     * 注册文本框
     * @return
     */
    TextView registerBT();

    /**
     * 一键游戏文本框
     * @return
     */
    TextView oneKPBT();

    /**
     * 忘记密码文本框
     * @return
     */
    TextView forgetPBT();

    /**
     * Returns the CheckBox itself, so callers read its state through the widget.
     */
    CheckBox autoLoginCB();

    /**
     * Returns a TextView, like the other text links, unlike loginBT, which is a Button.
     */
    TextView phoneLogin();

    /**
     * Unlike the widget getters, this one returns the whole LoginDialog, giving callers more than
     * a single view.
     */
    LoginDialog dialog();
}
