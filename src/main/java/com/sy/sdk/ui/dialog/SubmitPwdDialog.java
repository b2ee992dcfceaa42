/*
 * Shows a password-entry AlertDialog with two fields and submit and back actions, its layout and
 * widgets found by name through ReflectResource. The caller sets token and uid and then calls
 * show. show builds the content and passes those values to a new SubmitPwdPresenter, which drives
 * the widgets through the SubmitPwdView getters. The dialog is registered with DialogManager at
 * construction and removed in dismiss.
 */
package com.sy.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.SubmitPwdPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.SubmitPwdView;

public class SubmitPwdDialog extends AlertDialog implements SubmitPwdView {

    private Context mContext;
    private EditText firstPwdEt;
    private EditText againPwdEt;
    private TextView submitTv;
    private TextView backTv;
    private ReflectResource resource;
    private SubmitPwdPresenter presenter;
    private String token;
    private String uid;

    public SubmitPwdDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);

    }

    public SubmitPwdDialog(Context context) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        // Registration happens when the dialog is constructed, not in show, and is undone in
        // dismiss below.
        DialogManager.getInstance().addManager(this);
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    /**
     * Token and uid are read only when show runs initView, so both setters must be called before
     * show for the values to reach the presenter.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void show() {
        // AlertDialog installs its own layout on the first show, so the custom view is set after
        // super.show to keep it from being replaced; each call reinflates the layout and builds a
        // new presenter.
        super.show();
        View view = resource.getLayoutView("dialog_submit_pwd");
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Clearing this flag lets the soft keyboard open for the two password fields.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        initView(view);
    }

    private void initView(View view) {
        firstPwdEt = (EditText) resource.getWidgetView(view, "id_submit_pwd_pwd_once");
        againPwdEt = (EditText) resource.getWidgetView(view, "id_submit_pwd_pwd_again");
        submitTv = (TextView) resource.getWidgetView(view, "id_submit_pwd");
        backTv = (TextView) resource.getWidgetView(view, "id_submit_pwd_think_of");

        presenter = new SubmitPwdPresenter(mContext, this, this, token, uid);
        presenter.initView();
    }

    @Override
    public EditText firstPwdEt() {
        return firstPwdEt;
    }

    @Override
    public EditText againPwdEt() {
        return againPwdEt;
    }

    @Override
    public TextView submitTv() {
        return submitTv;
    }

    @Override
    public TextView backTv() {
        return backTv;
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
