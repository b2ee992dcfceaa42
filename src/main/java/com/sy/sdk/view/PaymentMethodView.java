/*
 * Like AccountCentreView, exposes a RadioGroup and a ViewPager, plus an ImageView returned by
 * closeView.
 */
package com.sy.sdk.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioGroup;

/**
 * 接口
 */

public interface PaymentMethodView {
    RadioGroup radioGroup();
    ViewPager viewPager();
    ImageView closeView();
}
