/*
 * Exposes a phone-number EditText and the nextTv and backTv TextViews for implementers to return.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 忘记密码
 */
public interface ForgetPwdView {
    EditText phoneEdit();
    TextView nextTv();
    TextView backTv();
}
