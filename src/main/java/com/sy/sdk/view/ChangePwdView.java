/*
 * Exposes three password EditTexts, a confirm TextView and an ImageView; the getters are declared
 * old, again, new, so match fields by name rather than by order.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface ChangePwdView {
    EditText oldPwdEt();
    EditText againNewPWdEt();
    EditText newPwdEt();
    TextView confirmTv();
    ImageView imageView();

}
