/*
 * Exposes phoneTv and relieveTv as TextViews and closeImg as an ImageView.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.TextView;

public interface PhoneView {
    TextView phoneTv();
    TextView relieveTv();
    ImageView closeImg();
}
