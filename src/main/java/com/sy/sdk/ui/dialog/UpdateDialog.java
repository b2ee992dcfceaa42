/*
 * Shows the game-update prompt as a DialogFragment with skip and update actions, loading the
 * layout, background and widgets by name through ReflectResource. The caller sets the mandatory
 * flag and download URL before the fragment is shown. onCreateView registers the fragment with
 * DialogManager, prepares the window and passes both values to UpdatePresenter, which handles the
 * two actions through the UpdateView getters. Every key event is swallowed, so the back key cannot
 * close the prompt.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sy.sdk.presenter.UpdatePresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.UpdateView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UpdateDialog extends DialogFragment implements DialogInterface.OnKeyListener, UpdateView {
    private ReflectResource resource;
    private Context mContext;
    private TextView noUpdateTv;
    private TextView updateTv;
    private UpdatePresenter presenter;
    /**
     * Stays false unless setMandatory is called before the view is created.
     */
    private boolean isMandatory = false;
    private String updateUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_game_update");

        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCancelable(false);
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

    /**
     * This value is read only inside initView, so it must be set before the fragment's view is
     * created to affect the presenter.
     */
    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    private void initView(View view) {
        noUpdateTv = (TextView) resource.getWidgetView(view, "id_update_no_update");
        updateTv = (TextView) resource.getWidgetView(view, "id_update_update");
        // isMandatory and updateUrl are passed by value here, so setter calls made after this
        // point do not reach the presenter.
        presenter = new UpdatePresenter(this, mContext, this, isMandatory, updateUrl);
        presenter.initView();
        // The key listener is attached last; onKey returns true for every key, back included, so
        // no key event falls through to the dialog's default handling.
        getDialog().setOnKeyListener(this);
    }

    @Override
    public TextView noUpdateTv() {
        return noUpdateTv;
    }

    @Override
    public TextView updateTv() {
        return updateTv;
    }

    @Override
    public void dismiss() {
        // Unregistering comes before super.dismiss, so DialogManager stops holding the fragment
        // once it closes.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
