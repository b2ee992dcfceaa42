/*
 * Interface through which code reaches the unbind screen's phone label, code input and action
 * views.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 解绑第二页
 */
public interface RelivePhoneNextView {
    TextView phoneTv();
    EditText codeEt();
    TextView getCodeTv();
    TextView noRelieveTv();
    TextView nextTv();
}
