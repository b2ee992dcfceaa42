/*
 * Same as BindMobileView, except the third widget is an ImageView from imageView rather than a
 * close TextView.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface BindPhoneView {
    EditText phoneEt();
    TextView nextTv();
    ImageView imageView();
}
