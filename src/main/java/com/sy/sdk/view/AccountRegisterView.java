/*
 * Declares a form of two EditTexts (accountET, pwdET), one Button (registerBt) and three TextViews
 * that an implementing class returns.
 */
package com.sy.sdk.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 接口类
 */
public interface AccountRegisterView {
    EditText accountET();
    EditText pwdET();
    Button registerBt();
    TextView oneKeyPlayTv();
    TextView registerStytleTv();
    TextView backTv();
}
