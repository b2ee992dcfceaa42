/*
 * Shows the phone-number registration form as a title-less, rounded dialog that a tap outside does
 * not close. Its layout, background and widgets are looked up by name through ReflectResource
 * rather than through generated ids. Once the phone, code and password fields, the two buttons and
 * the three text views are bound, a PhoneRegisterPresenter is created with this dialog and started
 * through initView, and it can reach the widgets through the PhoneRegisterView accessors. The
 * dialog is handed to DialogManager when its view is created and removed from it again in dismiss.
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

import com.sy.sdk.presenter.PhoneRegisterPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.PhoneRegisterView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PhoneRegisterDialog extends DialogFragment implements PhoneRegisterView {
    private Context mContext;
    private ReflectResource resource;
    private EditText phoneET;
    private EditText codeEt;
    private EditText pwdET;
    private Button registerBt;
    private Button getcode;
    private TextView registerStytleTv;
    private TextView backTv;
    private TextView oneKeyPlayTv;
    /**
     * Package-private and assigned in initView, so it stays null until the view has been created.
     */
    PhoneRegisterPresenter presenter;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Runs every time the view is created; dismiss makes the matching removeDialog call.
        DialogManager.getInstance().addManager(this);
        // init must run before getLayoutView because it sets resource, which every later lookup in
        // this method uses.
        this.init(mContext);
        View view = this.resource.getLayoutView("dialog_register_phone");
        // Clearing this flag lets the window work with the soft keyboard, which the three text
        // fields need.
        this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This has to happen before the dialog gets its content view, which DialogFragment
        // attaches after this method returns.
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
        this.phoneET = (EditText) this.resource.getWidgetView(view, "id_phone_register_phoneET");
        this.codeEt = (EditText) this.resource.getWidgetView(view, "id_phone_register_codeEt");
        this.pwdET = (EditText) this.resource.getWidgetView(view, "id_phone_register_pwdET");
        this.registerBt = (Button) this.resource.getWidgetView(view, "id_register_register");
        this.getcode = (Button) this.resource.getWidgetView(view, "id_phone_register_getcode");
        this.registerStytleTv = (TextView) this.resource.getWidgetView(view, "id_register_phone_register");
        this.backTv = (TextView) this.resource.getWidgetView(view, "id_register_back");
        this.oneKeyPlayTv = (TextView) this.resource.getWidgetView(view, "id_register_one_key_play");
        // The presenter is created only after every widget field is assigned, so any accessor it
        // calls returns a bound view rather than null.
        presenter=new PhoneRegisterPresenter(mContext,this,this);
        presenter.initView();
    }

    @Override
    public EditText phoneET() {
        return phoneET;
    }

    @Override
    public EditText pwdET() {
        return pwdET;
    }

    @Override
    public EditText codeEt() {
        return codeEt;
    }

    @Override
    public Button registerBt() {
        return registerBt;
    }

    @Override
    public Button getcode() {
        return getcode;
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

    @Override
    public void dismiss() {
        // Undoes the addManager call from onCreateView before the fragment itself is dismissed.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
