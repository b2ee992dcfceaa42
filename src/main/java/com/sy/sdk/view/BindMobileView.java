/*
 * Exposes one phone-number EditText and two TextViews, nextTv and closeTv.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

public interface BindMobileView {
    EditText phoneEt();
    TextView nextTv();
    TextView closeTv();
}
