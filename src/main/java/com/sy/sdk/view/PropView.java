/*
 * Exposes an ImageView and a ListView, the same shape as AnnouncementView without emptyImageView.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.ListView;

public interface PropView {
    ImageView imageView();
    ListView listView();
}
