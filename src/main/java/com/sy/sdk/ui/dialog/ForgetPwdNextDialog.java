/*
 * Shows a dialog with a phone number, a code field and three text buttons, driven by
 * ForgetPwdNextPresenter. The caller must call setPhoneNum before the view is created, because
 * initView passes phoneNum to the presenter's constructor and later changes do not reach it.
 * Widgets are found by name through ReflectResource and exposed through the ForgetPwdNextView
 * getters. The dialog is tracked by DialogManager from view creation until dismiss.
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

import com.sy.sdk.presenter.ForgetPwdNextPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.ForgetPwdNextView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ForgetPwdNextDialog extends DialogFragment implements ForgetPwdNextView {


    private ReflectResource resource;
    private TextView phoneTextView;
    private TextView getCodeTv;
    private EditText editText;
    private TextView findNowTv;
    private TextView backTv;
    private ForgetPwdNextPresenter presenter;
    private Context mContext;
    /**
     * Read only once, in initView; it stays null there if setPhoneNum was not called first.
     */
    private String phoneNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        init(getActivity());
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_find_pwd_next");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
        getDialog().getWindow().setBackgroundDrawable(
                resource.getDrawable("border_radius_gray"));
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
     * Has an effect on the presenter only if called before the dialog's view is created.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    private void initView(View view) {
        editText = (EditText) resource.getWidgetView(view, "id_find_pwd_next_code");
        phoneTextView = (TextView) resource.getWidgetView(view, "id_find_pwd_next_phone");
        getCodeTv = (TextView) resource.getWidgetView(view, "id_find_pwd_next_get_code");
        findNowTv = (TextView) resource.getWidgetView(view, "id_find_pwd_next_find_now");
        backTv = (TextView) resource.getWidgetView(view, "id_find_pwd_next_think_of");
        // Widget lookups run before this line, so each getter returns a view, not null, when
        // presenter.initView runs.
        presenter = new ForgetPwdNextPresenter(mContext, this, this, phoneNum);
        presenter.initView();
    }

    @Override
    public TextView phoneTextView() {
        return phoneTextView;
    }

    @Override
    public TextView getCodeTv() {
        return getCodeTv;
    }

    @Override
    public EditText codeEt() {
        return editText;
    }

    @Override
    public TextView findNowTv() {
        return findNowTv;
    }

    @Override
    public TextView backTv() {
        return backTv;
    }

    @Override
    public void dismiss() {
        // Unregisters from DialogManager, pairing with addManager in onCreateView, then closes.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
