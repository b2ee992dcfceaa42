/*
 * Matches the first four getters of BindMobileVerifyView, but its fifth widget is an ImageView
 * rather than a close TextView.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface BindPhoneVerifyView {
    TextView phoneNumTv();
    TextView getCodeTv();
    EditText codeEt();
    TextView confirmTv();
    ImageView imageView();
}
