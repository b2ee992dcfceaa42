/*
 * Shows a result dialog with account, password and register texts and cut, run and back actions.
 * Its layout and widgets are looked up by name through ReflectResource. OnePlayResultPresenter
 * receives the dialog, the view interface and the root view, and fills and wires the widgets
 * through the getters. The dialog registers with DialogManager when created and unregisters in
 * dismiss.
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
import android.widget.TextView;

import com.sy.sdk.presenter.OnePlayResultPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.OnePlayResultView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OnePlayResultDialog extends DialogFragment implements OnePlayResultView {
    private TextView accountTv;
    private TextView registerTv;
    private TextView pwdTv;
    private TextView cutTv;
    private TextView runTv;
    private TextView backTv;

    private ReflectResource resource;
    private Context mContext;
    private OnePlayResultPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_one_play_result");
        // setCancelable is not called here, so the back key can close this dialog while outside
        // touches cannot.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Must run before the dialog's content is set; the fragment sets it only after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        accountTv = (TextView) resource.getWidgetView(view, "id_one_play_result_account");
        pwdTv = (TextView) resource.getWidgetView(view, "id_one_play_result_pwd");
        cutTv = (TextView) resource.getWidgetView(view, "id_one_play_result_cut");
        runTv = (TextView) resource.getWidgetView(view, "id_one_play_result_run");
        backTv = (TextView) resource.getWidgetView(view, "id_one_play_result_back");
        registerTv = (TextView) resource.getWidgetView(view, "id_one_play_result_register");
        // The presenter also gets the root view, so it can reach views that have no getter; it is
        // built after the lookups because initView reads the getters.
        presenter = new OnePlayResultPresenter(mContext, this, this, view);
        presenter.initView();
        return view;
    }

    @Override
    public TextView accountTv() {
        return accountTv;
    }

    @Override
    public TextView registerTv() {
        return registerTv;
    }

    @Override
    public TextView pwdTv() {
        return pwdTv;
    }

    @Override
    public TextView cutTv() {
        return cutTv;
    }

    @Override
    public TextView runTv() {
        return runTv;
    }

    @Override
    public TextView backTv() {
        return backTv;
    }

    @Override
    public void dismiss() {
        // Unregisters from DialogManager before the fragment closes, matching addManager in
        // onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
