/*
 * Shows a payment-method picker as a DialogFragment. The caller sets pay parameters and a pay
 * mode, and onCreateView inflates a layout looked up by name through ReflectResource and pulls out
 * the radio group, view pager and close icon. It then hands everything to a
 * PaymentMethodPresenter, which reads those widgets back through the PaymentMethodView getters.
 * The dialog registers itself with DialogManager when its view is built and unregisters in
 * dismiss, and onStart sizes the window by screen orientation.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.presenter.PaymentMethodPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.view.PaymentMethodView;

@SuppressLint("NewApi")
public class PaymentMethodDialog extends DialogFragment implements PaymentMethodView {
    private Context mContext;
    private ReflectResource resource;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private ImageView closeView;
    private PaymentMethodPresenter presenter;
    private PayParams payParams;
    /**
     * Defaults to 1 when setPayMode is never called; it and payParams reach the presenter only in
     * onCreateView, so both setters must run before the dialog is shown.
     */
    private int payMode = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_payment_method");
        // Touches outside the window do not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the input method show for text fields inside the
        // dialog window.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        radioGroup = (RadioGroup) resource.getWidgetView(view, "id_payment_method_radioGroup");
        viewPager = (ViewPager) resource.getWidgetView(view, "id_payment_method_viewPager");
        closeView = (ImageView) resource.getWidgetView(view, "id_payment_method_close");
        if (!BTSDKConstants.isShowPlatform()) {
            resource.getWidgetView(view, "id_payment_method_lucky_coin").setVisibility(View.GONE);
        }
        // The fragment is passed both as itself and as the PaymentMethodView, and the presenter is
        // built only after the three widgets are found, since initView reads them through the
        // getters below.
        presenter = new PaymentMethodPresenter(this, mContext, this, savedInstanceState, payParams, payMode);
        presenter.initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ScreenUtl screenUtl = ScreenUtl.getInstance(mContext);
        int width, height;
        // Portrait: width is screen width less 20dp and height is 6/5 of it, e.g. 1080px wide at
        // density 3 gives 1020 x 1224. Landscape: height is screen height less status bar and 20dp
        // and width is 3/2 of it, e.g. 1080 - 72 - 60 = 948 high and 1422 wide.
        if (ScreenUtl.isScreenOriatationPortrait(mContext)) {
            width = screenUtl.getScreenWidth() - screenUtl.dip2px(20);
            height = width * 6 / 5;
        } else {
            height = screenUtl.getScreenHeight() - screenUtl.getStatusBarHeight() - screenUtl.dip2px(20);
            width = height * 3 / 2;
        }
        getDialog().getWindow().setLayout(width, height);
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    @Override
    public RadioGroup radioGroup() {
        return radioGroup;
    }

    @Override
    public ViewPager viewPager() {
        return viewPager;
    }

    @Override
    public ImageView closeView() {
        return closeView;
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
