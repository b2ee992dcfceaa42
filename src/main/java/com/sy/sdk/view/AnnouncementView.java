/*
 * Exposes two ImageViews and a list; despite its name, recyclerView returns a plain ListView.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.ListView;

public interface AnnouncementView {
    ImageView imageView();
    ImageView emptyImageView();
    ListView recyclerView();
}
