/*
 * Shows a step holding a phone text, a code input and the getCodeTv, nextTv and noRelieveTv text
 * views, each looked up by name through ReflectResource. After binding them, it creates a
 * RelivePhoneNextPresenter with this dialog and starts it with initView, and the presenter can
 * reach the widgets through the RelivePhoneNextView accessors. Like the other dialogs in this
 * package, it has no title and cannot be closed by an outside tap. It uses the border_radius_gray
 * background and stays registered in DialogManager from view creation until dismiss.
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

import com.sy.sdk.presenter.RelivePhoneNextPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.RelivePhoneNextView;

/**
 * 输入验证码页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RelivePhoneNextDialog extends DialogFragment implements RelivePhoneNextView {
    private Context mContext;
    private ReflectResource resource;
    private TextView phoneTv;
    private TextView getCodeTv;
    private TextView nextTv;
    private TextView noRelieveTv;
    private EditText codeEt;
    private RelivePhoneNextPresenter presenter;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Runs on each view creation, paired with removeDialog in dismiss.
        DialogManager.getInstance().addManager(this);
        // init sets resource, which the layout and drawable lookups below depend on.
        this.init(mContext);
        View view = this.resource.getLayoutView("dialog_relieve_phone_next");
        // Cleared so the code field can bring up and use the soft keyboard.
        this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This has to come before the content view, which DialogFragment attaches after
        // onCreateView returns.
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
        this.phoneTv = (TextView) this.resource.getWidgetView(view, "id_reliece_bind_next_phone");
        this.getCodeTv = (TextView) this.resource.getWidgetView(view, "id_reliece_bind_next_get_code");
        this.nextTv = (TextView) this.resource.getWidgetView(view, "id_reliece_bind_next_bind_now");
        this.noRelieveTv = (TextView) this.resource.getWidgetView(view, "id_reliece_bind_next_next_time");
        this.codeEt = (EditText) this.resource.getWidgetView(view, "id_reliece_bind_next_code");
        // The presenter is created after all five widget fields are assigned, so the accessors it
        // is handed return the bound views.
        presenter=new RelivePhoneNextPresenter(this,mContext,this);
        this.presenter.initView();
    }

    @Override
    public TextView phoneTv() {
        return phoneTv;
    }

    @Override
    public TextView getCodeTv() {
        return getCodeTv;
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
    public EditText codeEt() {
        return codeEt;
    }

    @Override
    public void dismiss() {
        // Undoes the addManager call from onCreateView before the fragment is dismissed.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
