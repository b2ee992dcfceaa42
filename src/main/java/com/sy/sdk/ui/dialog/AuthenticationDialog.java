/*
 * Builds the real-name authentication form dialog, with name and card-number inputs, a submit text
 * and a close image. On creation it registers with DialogManager, inflates and styles the window
 * by resource name, finds the widgets and builds an AuthenticationPresenter with itself and the
 * where value. That value is read only once, when the presenter is built, so setWhere has to be
 * called before the dialog is shown. Dismissal unregisters the dialog from DialogManager.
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

import com.sy.sdk.presenter.AuthenticationPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AuthenticationView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AuthenticationDialog extends DialogFragment implements AuthenticationView {
    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private TextView confirmTv;
    private EditText nameTv;
    private EditText cardIdTv;
    private AuthenticationPresenter presenter;
    /**
     * Stays 0 unless setWhere is called before onCreateView, and the presenter receives it
     * unchanged.
     */
    private int where = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init runs first because it sets resource for the lookups below.
        init(getActivity());
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_real_name_authentication");
        // A touch outside the window leaves the form open.
        getDialog().setCanceledOnTouchOutside(false);
        // Cleared so the soft keyboard can type into the two EditText fields.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Allowed here because the dialog's content is set only after onCreateView returns.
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

    /**
     * For example, setWhere(2) followed by showing the dialog makes the presenter receive 2, while
     * a call made after onCreateView no longer reaches it.
     */
    public void setWhere(int where) {
        this.where = where;
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_real_name_authentication_close");
        confirmTv = (TextView) resource.getWidgetView(view, "id_real_name_authentication_submit");
        // Both inputs are cast to EditText, so the layout must use editable fields under these
        // names.
        nameTv = (EditText) resource.getWidgetView(view, "id_real_name_authentication_name");
        cardIdTv = (EditText) resource.getWidgetView(view, "id_real_name_authentication_cardNum");
        // The presenter is built last, so every field its view getters return is already set.
        presenter = new AuthenticationPresenter(this, this, mContext, where);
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
    public EditText nameTv() {
        return nameTv;
    }

    @Override
    public EditText cardIdTv() {
        return cardIdTv;
    }

    /**
     * Unregisters from DialogManager, then lets DialogFragment close the dialog.
     */
    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
