/*
 * Shows a title-less account centre dialog whose layout, radio group and view pager are looked up
 * by name through ReflectResource. Both widgets go to AccountCentrePresenter, which reads them
 * back through the AccountCentreView getters. The dialog registers with DialogManager when its
 * view is created and unregisters when dismissed. Cancellation is forwarded to the presenter.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sy.sdk.presenter.AccountCentrePresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.view.AccountCentreView;

@SuppressLint("NewApi")
public class AccountCentreDialog extends DialogFragment implements AccountCentreView {
    private Context mContext;
    private ReflectResource resource;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private AccountCentrePresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        // init has to run before any resource lookup below, because resource stays null until it
        // does.
        init(mContext);
        View view = resource.getLayoutView("dialog_index");
        getDialog().setCanceledOnTouchOutside(true);
        // Clearing FLAG_ALT_FOCUSABLE_IM restores the window's default input-method behaviour, so
        // text fields inside the dialog can bring up the keyboard.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // initView must finish before the view is returned so the presenter is wired to the
        // widgets; savedInstanceState is handed to the presenter unchanged.
        initView(view, savedInstanceState);
        RadioButton radioButton = (RadioButton) resource.getWidgetView(view, "id_index_speed");
        // The speed tab shows only when the stored allow-speed flag is true; GONE also removes its
        // space from the radio group.
        radioButton.setVisibility(BtWanSharedPreferencesUtl.getInstance().getAllowSpeed() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    private void init(Context context) {
        this.mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view, Bundle bundle) {
        radioGroup = (RadioGroup) resource.getWidgetView(view, "id_index_radioGroup");
        viewPager = (ViewPager) resource.getWidgetView(view, "id_index_viewPager");
        // This dialog is passed twice, once in each role the presenter takes it in; the widget
        // fields are already set here, so the getters return them when presenter.initView runs.
        presenter = new AccountCentrePresenter(this, mContext, this, bundle);
        presenter.initView();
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
    public void onCancel(DialogInterface dialog) {
        // The presenter is told about the cancel before the framework's own cancel handling runs.
        presenter.onCancel();
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        // Removes this dialog from DialogManager, pairing the addManager call in onCreateView,
        // before the fragment is dismissed.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
