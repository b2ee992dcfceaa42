/*
 * Exposes a phone TextView, a get-code TextView, a code EditText and two action TextViews,
 * findNowTv and backTv.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 接口类
 */
public interface ForgetPwdNextView {
    TextView phoneTextView();
    TextView getCodeTv();
    EditText codeEt();
    TextView findNowTv();
    TextView backTv();
}
