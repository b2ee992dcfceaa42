/*
 * Exposes only two TextViews, updateTv and noUpdateTv, for implementers to return.
 */
package com.sy.sdk.view;

import android.widget.TextView;

public interface UpdateView {
    TextView updateTv();

    TextView noUpdateTv();
}
