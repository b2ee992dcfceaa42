/*
 * A two-button confirmation dialog built through its nested builder. HintBuilder collects a title,
 * a message, two button labels and a confirm callback. creat then builds, shows and fills a
 * HintDialog from a named layout in one call. Both buttons end in hide, which detaches the click
 * listeners and dismisses the dialog, so the builder keeps control of the dialog it created.
 */
package com.sy.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sy.sdk.able.OnConfirmCallback;
import com.sy.sdk.resloader.ReflectResource;

public class HintDialog extends AlertDialog {

    /**
     * Protected, so instances come from HintBuilder.creat.
     */
    protected HintDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Extends AlertDialog.Builder only to take a context. creat builds its own HintDialog instead
     * of using the inherited create.
     */
    public static class HintBuilder extends Builder {

        private Context mContext;
        private ReflectResource reflectResource;
        private String title;
        private String message;
        private String positive;
        private String negative;
        private OnConfirmCallback onConfirmCallback;
        private TextView titleTv;
        private TextView messageTv;
        private TextView positiveTv;
        private TextView negativeTv;
        /**
         * Holds the dialog from the latest creat. hide sets it back to null, so a second hide
         * leaves it alone.
         */
        private HintDialog dialog;

        public HintBuilder(Context context) {
            super(context);
            mContext = context;
            reflectResource = ReflectResource.getInstance(mContext);
        }

        public HintBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public HintBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public HintBuilder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public HintBuilder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public HintBuilder setOnConfirmCallback(OnConfirmCallback onConfirmCallback) {
            this.onConfirmCallback = onConfirmCallback;
            return this;
        }

        /**
         * Shows the dialog before returning it, so callers need not call show. Calling it again
         * overwrites the stored dialog and widget fields.
         */
        public HintDialog creat() {
            dialog = new HintDialog(mContext);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
            dialog.getWindow().setBackgroundDrawable(
                    reflectResource.getDrawable("border_radius_gray"));
            // The window is styled before show, and the named layout is set as content only after
            // show.
            dialog.show();
            View view = reflectResource.getLayoutView("dialog_hint");
            dialog.setContentView(view);
            titleTv = (TextView) reflectResource.getWidgetView(view, "id_hint_title");
            // A null or empty value keeps the text the layout already has. The same rule holds for
            // the message and both button labels.
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }
            messageTv = (TextView) reflectResource.getWidgetView(view, "id_hint_message");
            if (!TextUtils.isEmpty(message)) {
                messageTv.setText(message);
            }
            positiveTv = (TextView) reflectResource.getWidgetView(view, "id_hint_positive");
            if (!TextUtils.isEmpty(positive)) {
                positiveTv.setText(positive);
            }
            positiveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is optional; with none set, the positive button just closes
                    // like the negative one. When set, it runs before hide, while the dialog is
                    // still on screen.
                    if (null != onConfirmCallback) {
                        onConfirmCallback.onConfirm();
                    }
                    hide();
                }
            });
            negativeTv = (TextView) reflectResource.getWidgetView(view, "id_hint_negative");
            if (!TextUtils.isEmpty(negative)) {
                negativeTv.setText(negative);
            }
            negativeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });
            return dialog;
        }

        /**
         * Clears both listeners so later taps do nothing, then dismisses once. If it is called
         * before creat, it finds only nulls and returns.
         */
        public void hide() {
            if (null != negativeTv) {
                negativeTv.setOnClickListener(null);
            }
            if (null != positiveTv) {
                positiveTv.setOnClickListener(null);
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
