/*
 * Exposes four RelativeLayouts (bindPhone, changePwd, switchAccount, authentication), two
 * TextViews, an ImageView and a Switch.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

public interface SettingView {
    /**
     * bindPhoneTv is a TextView separate from the bindPhone layout, and an implementer must supply
     * both.
     */
    TextView bindPhoneTv();
    RelativeLayout bindPhone();
    RelativeLayout changePwd();
    RelativeLayout switchAccount();
    ImageView imageView();
    TextView versionTv();
    RelativeLayout authentication();
    Switch switch1();
}
