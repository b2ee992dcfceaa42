/*
 * Shows a titleless code-verification dialog that cannot be cancelled by an outside touch,
 * resolving its layout and five widgets by name through ReflectResource. It hands a confirm
 * button, phone-number label, get-code button, code field and close image to a
 * BindPhoneVerifyPresenter. The phone number and the where value are copied into that presenter
 * once, when the view is built, so both setters must be called before the dialog is shown. Every
 * accessor returns null until then.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.BindPhoneVerifyPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.BindPhoneVerifyView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BindPhoneVerifyDialog extends DialogFragment implements BindPhoneVerifyView {
    private TextView confirmTv,phoneNumTv,getCodeTv;
    private EditText codeEt;
    private Context mContext;
    private ReflectResource resource;
    private BindPhoneVerifyPresenter presenter;
    /**
     * This stays null if setPhoneNum is never called, and the presenter then receives null.
     */
    private String phoneNum;
    private ImageView imageView;
    /**
     * The default of 0 is used when setWhere is not called.
     */
    private int where = 0;

    public BindPhoneVerifyDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before any resource lookup, because resource is null until init sets it.
        init(getActivity()); //需先初始化mContext,resource
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_setting_bind_phone_verify");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This is accepted because DialogFragment sets the dialog content only after this method
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init(Context context) {
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    /**
     * This must be called before onCreateView, since initView passes the value to the presenter
     * only once.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    private void initView(View v) {
        confirmTv = (TextView) resource.getWidgetView(v,"id_setting_bind_phone_verify_confirm");
        phoneNumTv = (TextView) resource.getWidgetView(v,"id_setting_bind_phone_verify_num");
        getCodeTv = (TextView) resource.getWidgetView(v,"id_setting_bind_phone_verify_get");
        codeEt = (EditText) resource.getWidgetView(v,"id_setting_bind_phone_verify_et");
        imageView = (ImageView) resource.getWidgetView(v,"id_setting_bind_phone_verify_close");
        // Widgets, phoneNum and where must all be assigned before this line, because the presenter
        // captures phoneNum and where as they are now.
        presenter = new BindPhoneVerifyPresenter(this,mContext,this,phoneNum,where);
        presenter.initView();
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public TextView confirmTv() {
        return confirmTv;
    }

    @Override
    public TextView phoneNumTv() {
        return phoneNumTv;
    }

    @Override
    public EditText codeEt() {
        return codeEt;
    }

    @Override
    public TextView getCodeTv() {
        return getCodeTv;
    }

    @Override
    public void dismiss() {
        // This removes the registration made in onCreateView, then lets the framework close the
        // dialog.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
