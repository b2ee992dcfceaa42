/*
 * Exposes one screen's widgets: a ListView, three TextViews, an EditText, a Button and an
 * ImageView.
 */
package com.sy.sdk.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 接口类
 */
public interface GMView {
    /**
     * The getter name is spelled livstView, and implementers must match it exactly.
     */
    ListView livstView();
    TextView accountTV();
    TextView serverTv();
    TextView propsTv();
    EditText numET();
    Button button();
    ImageView imageView();

}
