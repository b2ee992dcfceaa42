/*
 * Matches AccountRegisterView except that phoneET and codeEt replace accountET and a getcode
 * Button is added.
 */
package com.sy.sdk.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 接口类
 */
public interface PhoneRegisterView {
    EditText phoneET();

    EditText codeEt();

    EditText pwdET();

    Button registerBt();

    TextView oneKeyPlayTv();

    TextView registerStytleTv();

    Button getcode();

    TextView backTv();
}
