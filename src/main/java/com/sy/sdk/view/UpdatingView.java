/*
 * Exposes a title TextView, a progress TextView and a ProgressBar that implementers return.
 */
package com.sy.sdk.view;

import android.widget.ProgressBar;
import android.widget.TextView;

public interface UpdatingView {
    TextView titleTv();
    TextView progressTv();
    ProgressBar progressBar();
}
