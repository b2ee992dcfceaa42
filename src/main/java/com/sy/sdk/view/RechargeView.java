/*
 * Matches the getters of AnnouncementView and adds leftTv; recyclerView again returns a ListView,
 * not a RecyclerView.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public interface RechargeView {
    ImageView imageView();
    ImageView emptyImageView();
    TextView leftTv();
    ListView recyclerView();
}
