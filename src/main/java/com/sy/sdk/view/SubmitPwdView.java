/*
 * Exposes two password EditTexts, firstPwdEt and againPwdEt, with the backTv and submitTv
 * TextViews.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

public interface SubmitPwdView {
    EditText firstPwdEt();
    EditText againPwdEt();
    TextView backTv();
    TextView submitTv();
}
