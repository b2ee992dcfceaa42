/*
 * Shows the account settings window as a DialogFragment whose layout, background and widgets are
 * looked up by name through ReflectResource. onCreateView registers the fragment with
 * DialogManager, inflates the layout and adjusts the dialog window. It then hands control to
 * SettingPresenter, which reads the widgets back through the SettingView getters. dismiss
 * unregisters the fragment before closing, so DialogManager stops tracking it.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sy.sdk.presenter.SettingPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.SettingView;

@SuppressLint("NewApi")
public class SettingDialog extends DialogFragment implements SettingView {
    private ImageView imageView;
    private Switch switch1;
    private RelativeLayout bindPhone;
    private RelativeLayout changePwd;
    private RelativeLayout authentication;
    private ReflectResource resource;
    private Context mContext;
    private SettingPresenter presenter;
    private TextView bindPhoneTv;
    private RelativeLayout switchAccount;
    private TextView versionTv;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getActivity is non-null only once the fragment is attached, which holds by the time
        // onCreateView runs; this same context feeds both ReflectResource and the presenter.
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_setting");

        // Clearing this flag lets the soft keyboard interact with this window.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The title feature has to be requested before the dialog gets its content, and
        // DialogFragment sets that content from the returned view only after onCreateView, so the
        // request works here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);

        return view;
    }

    private void init(Context context) {
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_setting_close");
        switch1 = (Switch) resource.getWidgetView(view, "id_setting_switch");
        bindPhone = (RelativeLayout) resource.getWidgetView(view, "id_setting_bind_phone");
        changePwd = (RelativeLayout) resource.getWidgetView(view, "id_setting_change_pwd");
        authentication = (RelativeLayout) resource.getWidgetView(view, "id_setting_real_name_authentication");
        bindPhoneTv = (TextView) resource.getWidgetView(view, "id_setting_bind_phoneTv");
        versionTv = (TextView) resource.getWidgetView(view,"id_setting_version");
        switchAccount = (RelativeLayout) resource.getWidgetView(view, "id_setting_switch_account");
        // The presenter is built only after every widget field is assigned, because
        // presenter.initView reads them through the getters below; this object is passed both as
        // the fragment and as the SettingView.
        presenter = new SettingPresenter(this, this, mContext);
        presenter.initView();
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public Switch switch1() {
        return switch1;
    }

    @Override
    public RelativeLayout bindPhone() {
        return bindPhone;
    }

    @Override
    public RelativeLayout changePwd() {
        return changePwd;
    }

    @Override
    public RelativeLayout authentication() {
        return authentication;
    }

    @Override
    public void dismiss() {
        // Unregistering comes before super.dismiss, so DialogManager no longer holds this fragment
        // once it closes.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public TextView bindPhoneTv() {
        return bindPhoneTv;
    }

    @Override
    public RelativeLayout switchAccount() {
        return switchAccount;
    }

    @Override
    public TextView versionTv() {
        return versionTv;
    }
}
