/*
 * Exposes a two-field input form: nameTv and cardIdTv return EditText, not TextView, while
 * confirmTv is a TextView.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface AuthenticationView {
    EditText nameTv();
    EditText cardIdTv();
    TextView confirmTv();
    ImageView imageView();
}
