/*
 * Exposes one ImageView and the two TextViews nameTv and numTv to implementing code.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.TextView;

public interface AuthenticationDetailsView {
    ImageView imageView();
    TextView nameTv();
    TextView numTv();
}
