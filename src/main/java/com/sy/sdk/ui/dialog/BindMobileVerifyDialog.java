/*
 * Shows the phone-binding verification step as a dialog. The layout and widgets are looked up by
 * resource name through ReflectResource, and behaviour is delegated to BindMobileVerifyPresenter,
 * which gets the widgets back through the BindMobileVerifyView accessors. The dialog registers
 * itself with DialogManager while its view is built and unregisters in dismiss. setPhoneNum has to
 * be called before the view is created, because the number is passed to the presenter only once.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.BindMobileVerifyPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.BindMobileVerifyView;

@SuppressLint("NewApi")
public class BindMobileVerifyDialog extends DialogFragment implements BindMobileVerifyView {
    private TextView confirmTv,phoneNumTv,getCodeTv,closeTv;
    private EditText codeEt;
    private Context mContext;
    private ReflectResource resource;
    private BindMobileVerifyPresenter presenter;
    private String phoneNum;
    public BindMobileVerifyDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        init(getActivity()); //需先初始化mContext,resource
        // Registered here and removed in dismiss, so DialogManager tracks the dialog only while it
        // is open.
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_bind_phone_next");
        getDialog().setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the code field.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A window feature must be requested before the dialog's content is set, and
        // DialogFragment attaches this returned view only after onCreateView.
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
     * Only takes effect if called before onCreateView, since initView hands phoneNum to the
     * presenter constructor and later changes never reach it.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    private void initView(View v) {
        confirmTv = (TextView) resource.getWidgetView(v,"id_bind_phone_next_bind_now");
        phoneNumTv = (TextView) resource.getWidgetView(v,"id_bind_phone_next_phone");
        getCodeTv = (TextView) resource.getWidgetView(v,"id_bind_phone_next_get_code");
        codeEt = (EditText) resource.getWidgetView(v,"id_bind_phone_next_code");
        closeTv = (TextView) resource.getWidgetView(v,"id_bind_phone_next_next_time");
        // The presenter is built after every widget field is assigned; the accessors below return
        // these fields and are null before this point.
        presenter = new BindMobileVerifyPresenter(this,mContext,this,phoneNum);
        presenter.initView();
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
        // Unregisters from DialogManager before the fragment actually dismisses.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public TextView closeTv() {
        return closeTv;
    }
}
