/*
 * Exposes six TextViews and nothing else: accountTv, registerTv, pwdTv, cutTv, runTv and backTv.
 */
package com.sy.sdk.view;

import android.widget.TextView;

public interface OnePlayResultView {
    TextView accountTv();
    TextView registerTv();
    TextView pwdTv();
    TextView cutTv();
    TextView runTv();
    TextView backTv();

}
