/*
 * Exposes a phone EditText and two TextViews, nextTv and noRelieveTv, for implementers to return.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 解绑手机输入手机号页
 */
public interface RelieveBindView {
    EditText phoneEt();
    TextView nextTv();
    TextView noRelieveTv();
}
