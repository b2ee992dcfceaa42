/*
 * Builds the account-registration dialog as a DialogFragment whose layout, background and widgets
 * are all looked up by resource name through ReflectResource instead of generated R ids. On
 * creation it registers with DialogManager, inflates the layout, styles the window and finds its
 * six widgets. It then hands itself to an AccountRegistPresenter as the AccountRegisterView, whose
 * getters return those widgets. Dismissing through the override unregisters it from DialogManager
 * before the fragment closes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.AccountRegistPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AccountRegisterView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AccountRegisterDialog extends DialogFragment implements AccountRegisterView {
    private EditText accountET;
    private EditText pwdET;
    private Button registerBt;
    private TextView registerStytleTv;
    private TextView backTv;
    private TextView oneKeyPlayTv;

    private ReflectResource resource;
    private Context mContext;
    private AccountRegistPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init has to run first, because resource stays null until it does and every lookup below
        // goes through it.
        init(getActivity());
        View view = resource.getLayoutView("dialog_register_account");
        // A touch outside the window leaves the dialog open.
        getDialog().setCanceledOnTouchOutside(false);
        // Clearing this flag lets the soft keyboard attach to the dialog's EditText fields.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Window features must be requested before the dialog's content is set; DialogFragment
        // sets the content only after onCreateView returns, so this call is still in time.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void init(Context mContext) {
        // This registration is paired with removeDialog in dismiss.
        DialogManager.getInstance().addManager(this);
        this.mContext = mContext;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view) {
        // Each widget is found by its id name inside the inflated view, and a cast to the wrong
        // widget type throws ClassCastException here, before any presenter exists.
        accountET = (EditText) resource.getWidgetView(view, "id_account_register_accountET");
        pwdET = (EditText) resource.getWidgetView(view, "id_account_register_pwdET");
        registerBt = (Button) resource.getWidgetView(view, "id_register_register");
        registerStytleTv = (TextView) resource.getWidgetView(view, "id_register_phone_register");
        backTv = (TextView) resource.getWidgetView(view, "id_register_back");
        oneKeyPlayTv = (TextView) resource.getWidgetView(view, "id_register_one_key_play");
        // The presenter is built only after every field is filled, since it receives this dialog,
        // in two of its argument slots, as the view whose getters return these fields.
        presenter = new AccountRegistPresenter(mContext, this, this);
        presenter.initView();
    }

    /**
     * This getter and the ones below return null until onCreateView has run.
     */
    @Override
    public EditText accountET() {
        return accountET;
    }

    @Override
    public EditText pwdET() {
        return pwdET;
    }

    @Override
    public Button registerBt() {
        return registerBt;
    }

    @Override
    public TextView registerStytleTv() {
        return registerStytleTv;
    }

    @Override
    public TextView backTv() {
        return backTv;
    }

    @Override
    public TextView oneKeyPlayTv() {
        return oneKeyPlayTv;
    }

    /**
     * Removes the dialog from DialogManager first, then lets DialogFragment dismiss and remove the
     * fragment.
     */
    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
