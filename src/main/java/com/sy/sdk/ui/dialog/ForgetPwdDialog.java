/*
 * Shows a dialog with a phone field and two text buttons and hands all behaviour to
 * ForgetPwdPresenter. onCreateView styles the window, then initView looks the widgets up by name
 * and builds the presenter. The presenter reaches the widgets through the ForgetPwdView getters.
 * The dialog registers with DialogManager when its view is created and unregisters in dismiss.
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

import com.sy.sdk.presenter.ForgetPwdPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.ForgetPwdView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ForgetPwdDialog extends DialogFragment implements ForgetPwdView {

    private ReflectResource resource;
    private EditText editText;
    private TextView backTv;
    private TextView nextTv;
    /**
     * Built in initView. Until onCreateView has run, this field and the three widget fields are
     * null, so the getters return null too.
     */
    private ForgetPwdPresenter presenter;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        init(getActivity());
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_find_pwd");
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

    private void initView(View view) {
        editText = (EditText) resource.getWidgetView(view, "id_find_pwd_phone");
        backTv = (TextView) resource.getWidgetView(view, "id_find_pwd_think_of");
        nextTv = (TextView) resource.getWidgetView(view, "id_find_pwd_next");
        // The dialog is passed to the presenter twice. The widget lookups come first, so each
        // getter returns a view by the time presenter.initView runs.
        presenter = new ForgetPwdPresenter(mContext, this, this);
        presenter.initView();
    }

    @Override
    public EditText phoneEdit() {
        return editText;
    }

    @Override
    public TextView backTv() {
        return backTv;
    }

    @Override
    public TextView nextTv() {
        return nextTv;
    }

    @Override
    public void dismiss() {
        // Removes the dialog from DialogManager, pairing with addManager in onCreateView, then
        // runs the framework dismiss.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
