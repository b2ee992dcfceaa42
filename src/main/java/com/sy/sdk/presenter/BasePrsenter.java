/*
 * Helpers shared by presenters: a short toast, and dismissal of a Dialog or a DialogFragment that
 * is skipped for null arguments.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.widget.Toast;

/**
 * 设计思路:P层基类，实现一些P层独有的常用的功能
 */
@SuppressLint("NewApi")
public class BasePrsenter {

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 弹框关闭
    public void dialogDismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // fragment弹框关闭
    public void fragmentDialogDismiss(DialogFragment dialog) {
        // A fragment is dismissed when isHidden() is false, whereas a plain Dialog is checked with
        // isShowing().
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
        }
    }
}
