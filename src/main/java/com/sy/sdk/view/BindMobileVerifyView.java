/*
 * Exposes a phone-number TextView, a get-code TextView, a code EditText, and confirm and close
 * TextViews.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

public interface BindMobileVerifyView {
    TextView phoneNumTv();
    TextView getCodeTv();
    EditText codeEt();
    TextView confirmTv();
    TextView closeTv();
}
