/*
 * Exposes one screen's RadioGroup and ViewPager; how the two are linked is left to implementers.
 */
package com.sy.sdk.view;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

public interface AccountCentreView {
    RadioGroup radioGroup();
    ViewPager viewPager();
}
