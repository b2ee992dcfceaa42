/*
 * Exposes timeTv and accountTv as TextViews and changeLt as a LinearLayout.
 */
package com.sy.sdk.view;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 登陆记录
 */
public interface LoggingView {
    TextView timeTv();
    LinearLayout changeLt();
    TextView accountTv();

}
