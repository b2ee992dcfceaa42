/*
 * Shows a titleless password-change dialog that cannot be cancelled by an outside touch, resolving
 * its layout, background and widgets by name through ReflectResource. The old, new and
 * repeated-new password fields, the confirm button and the close image are exposed through
 * ChangePwdView accessors to a ChangePwdPresenter, which is created once the view is inflated. The
 * dialog joins the DialogManager registry in onCreateView and leaves it in dismiss. Each accessor
 * returns null before onCreateView has run.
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

import com.sy.sdk.presenter.ChangePwdPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.ChangePwdView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChangePwdDialog extends DialogFragment implements ChangePwdView {
    /**
     * These are filled in initView; the presenter reads them through the accessors rather than
     * receiving them directly.
     */
    private EditText oldPwdEt,newPwdEt,againNewPWdEt;
    private TextView confirmTv;
    private Context mContext;
    private ReflectResource resource;
    private ChangePwdPresenter presenter;
    private ImageView imageView;//关闭按钮;

    public ChangePwdDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called first because every lookup below dereferences resource, which init assigns.
        init(getActivity()); //需先初始化mContext,resource
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_change_pwd");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // DialogFragment adds content after onCreateView, so requesting the feature here is still
        // early enough.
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

    private void initView(View view) {
        // Each lookup uses the name string against the inflated view, so a renamed layout id
        // yields null rather than a compile error.
        imageView = (ImageView) resource.getWidgetView(view,"id_change_pwd_close");
        confirmTv = (TextView) resource.getWidgetView(view,"id_change_pwd_confirm");
        oldPwdEt = (EditText) resource.getWidgetView(view,"id_change_pwd_old_pwd");
        newPwdEt = (EditText) resource.getWidgetView(view,"id_change_pwd_new_pwd");
        againNewPWdEt = (EditText) resource.getWidgetView(view,"id_change_pwd_new_pwd_again");
        // This must follow all five lookups; unlike the other dialogs, the context is the last
        // argument and this dialog takes the first two positions.
        presenter = new ChangePwdPresenter(this,this,mContext);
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
    public EditText oldPwdEt() {
        return oldPwdEt;
    }

    @Override
    public EditText newPwdEt() {
        return newPwdEt;
    }

    @Override
    public EditText againNewPWdEt() {
        return againNewPWdEt;
    }


    @Override
    public void dismiss() {
        // Pairs with addManager in onCreateView so the registry no longer lists this dialog once
        // it closes.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
