/*
 * Lists the widgets an implementer must return: one ImageView and five TextViews, four of which
 * are named by the inline comments.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 账户中心view操作接口类
 */
public interface AccountFragmentView {
    ImageView imageView();
    TextView iDTextView();
    //平台币
    TextView platformCoin();
    //公告
    TextView announcement();
    //问题反馈
    TextView feedback();
    //充值
    TextView recharge();
}
