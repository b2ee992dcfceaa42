/*
 * Shows a titleless dialog that cannot be cancelled by an outside touch and whose layout,
 * background and widgets are all found by name through ReflectResource. Its next button, phone
 * field and close text are then handed to a BindMobilePresenter that drives the behaviour. The
 * dialog registers with the DialogManager singleton when its view is built and unregisters in
 * dismiss, so those two calls bracket its time in that registry.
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
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.BindMobilePresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.BindMobileView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BindMobileDialog extends DialogFragment implements BindMobileView {
    private TextView nextTv,closeTv;
    private EditText phoneEt;
    private Context mContext;
    private ReflectResource resource;
    private BindMobilePresenter presenter;

    public BindMobileDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must run first, because resource stays null until init sets it and every lookup
        // below goes through it.
        init(getActivity()); //需先初始化mContext,resource
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_bind_phone");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This works here because DialogFragment sets the dialog's content only after onCreateView
        // returns, and a window feature must be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    private void init(Context context) {
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView(View v) {
        nextTv = (TextView) resource.getWidgetView(v,"id_bind_phone_next");
        phoneEt = (EditText) resource.getWidgetView(v,"id_bind_phone_phone");
        closeTv = (TextView) resource.getWidgetView(v,"id_bind_phone_next_time");
        // The presenter is built only after all three widgets are assigned, so accessor reads made
        // from initView already see them; this dialog is passed in both the first and third
        // argument positions.
        presenter = new BindMobilePresenter(this,mContext,this);
        presenter.initView();
    }

    @Override
    public TextView nextTv() {
        return nextTv;
    }

    @Override
    public EditText phoneEt() {
        return phoneEt;
    }

    @Override
    public void dismiss() {
        // This undoes the addManager call from onCreateView before the framework dismisses the
        // dialog.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public TextView closeTv() {
        return closeTv;
    }
}
