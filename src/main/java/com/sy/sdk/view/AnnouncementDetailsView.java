/*
 * Exposes four TextViews for time, title, content and intro, plus an ImageView returned by
 * closeView.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.TextView;

public interface AnnouncementDetailsView {
    TextView timeTv();
    TextView titleTv();
    TextView contentTv();
    TextView introTv();
    ImageView closeView();
}
