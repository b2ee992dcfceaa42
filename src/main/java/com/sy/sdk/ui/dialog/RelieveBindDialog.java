/*
 * Collects a phone number in a dialog that also holds the nextTv and noRelieveTv text views, all
 * looked up by name through ReflectResource. Once these are bound, a RelieveBindPresenter is
 * created with this dialog and started with initView, and it can reach the widgets through the
 * RelieveBindView accessors. The dialog is title-less and ignores taps outside. It stays
 * registered in DialogManager from view creation until dismiss.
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

import com.sy.sdk.presenter.RelieveBindPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.RelieveBindView;

/**
 * 解绑手机第一个界面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RelieveBindDialog extends DialogFragment implements RelieveBindView{
    private Context mContext;
    private ReflectResource resource;
    private TextView nextTv;
    private TextView noRelieveTv;
    private EditText phoneEt;
    private RelieveBindPresenter presenter;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Registration runs on every view creation; dismiss deregisters.
        DialogManager.getInstance().addManager(this);
        // init sets resource, which the layout and drawable lookups below depend on.
        this.init(mContext);
        View view = this.resource.getLayoutView("dialog_relieve_phont_bind");
        // Cleared so the phone field can use the soft keyboard.
        this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This must come before the dialog receives its content view, which DialogFragment sets
        // after this method returns.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(this.resource.getDrawable("border_radius_gray"));
        this.getDialog().setCanceledOnTouchOutside(false);
        this.initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    private void init(Context context) {
        this.mContext = context;
        this.resource = ReflectResource.getInstance(this.mContext);
    }
    private void initView(View view) {
        this.nextTv = (TextView) this.resource.getWidgetView(view, "id_relieve_bind_next");
        this.noRelieveTv = (TextView) this.resource.getWidgetView(view, "id_relieve_bind_next_time");
        this.phoneEt = (EditText) this.resource.getWidgetView(view, "id_relieve_bind_phone");
        // The presenter is created last so the accessors it receives through this dialog return
        // bound widgets rather than null.
        this.presenter=new RelieveBindPresenter(this,mContext,this);
        this.presenter.initView();
    }

    @Override
    public TextView nextTv() {
        return nextTv;
    }

    @Override
    public TextView noRelieveTv() {
        return noRelieveTv;
    }

    @Override
    public EditText phoneEt() {
        return phoneEt;
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
