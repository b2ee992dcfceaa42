/*
 * Shows a dialog that cannot be cancelled and has no title. Its layout, background and widgets are
 * looked up by resource name through ReflectResource. It registers with DialogManager when its
 * view is created and unregisters in dismiss. The account and password set beforehand are passed,
 * with the fragment tag, to LoggingPresenter. The presenter drives the time, account and switch
 * views through the LoggingView getters and receives the dialog's pause and resume.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.sdk.presenter.LoggingPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.LoggingView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoggingDialog extends DialogFragment implements LoggingView {
    private TextView timeTv;
    private LinearLayout changeLt;
    private TextView accountTv;
    private String account;
    private String password;

    private ReflectResource resource;
    private Context mContext;
    private LoggingPresenter presenter;

    /**
     * Must be called before the dialog is shown, since the value is read only once, in
     * onCreateView.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        // Paired with removeDialog in dismiss, so DialogManager tracks the dialog only while it is
        // open.
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_logging");
        // Blocks the back key as well as outside touches; the next line also turns off
        // outside-touch closing on the dialog itself.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the input method treat this window normally.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // requestWindowFeature has to come before the dialog's content is set, and the fragment
        // installs the returned view only after onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        accountTv = (TextView) resource.getWidgetView(view, "id_logging_account");
        timeTv = (TextView) resource.getWidgetView(view, "id_logging_time");
        changeLt = (LinearLayout) resource.getWidgetView(view, "id_logging_change");
        // Built after the widget lookups, because initView reads the widgets through the getters
        // below.
        presenter = new LoggingPresenter(this, this, mContext, getTag(), account, password);
        presenter.initView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter follows the dialog's lifecycle, so it must exist before the first
        // onResume; onCreateView creates it earlier.
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public TextView timeTv() {
        return timeTv;
    }

    @Override
    public LinearLayout changeLt() {
        return changeLt;
    }

    @Override
    public TextView accountTv() {
        return accountTv;
    }

    @Override
    public void dismiss() {
        // Unregisters before the fragment closes, so DialogManager never holds a dismissed dialog.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
