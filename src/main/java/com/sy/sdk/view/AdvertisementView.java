/*
 * Returns one ImageView and one TextView and says nothing about their content.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 接口类
 */
public interface AdvertisementView {
    ImageView imageView();
    TextView textView();
}
