/*
 * Shows download progress for a game update as a DialogFragment with a title, a progress text and
 * a progress bar, all found by name through ReflectResource. The caller sets the download URL and
 * the mandatory flag before showing it. onCreateView registers the fragment with DialogManager,
 * prepares the window and passes those values to UpdatingPresenter, which updates the three
 * widgets through the UpdatingView getters. Every key event is consumed, and dismiss unregisters
 * the fragment before closing.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sy.sdk.presenter.UpdatingPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.UpdatingView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UpdatingDialog extends DialogFragment implements DialogInterface.OnKeyListener, UpdatingView {
    private Context mContext;
    private ReflectResource resource;
    private TextView titleTv;
    private TextView progressTv;
    private ProgressBar progressBar;
    private String updateUrl;
    private UpdatingPresenter presenter;
    private boolean isMandatory;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_game_updateing");

        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCanceledOnTouchOutside(false);
        // Cancelability is set on the fragment itself, which applies it to its dialog when the
        // content is attached; with outside touches also disabled, neither taps nor the back key
        // cancel the progress window.
        setCancelable(false);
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
     * updateUrl and isMandatory are read only in initView, so both setters must run before the
     * fragment is shown; the presenter takes them in URL-then-flag order, the reverse of
     * UpdatePresenter.
     */
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    private void initView(View view) {
        titleTv = (TextView) resource.getWidgetView(view, "id_updateing_title");
        progressTv = (TextView) resource.getWidgetView(view, "id_updateing_progress");
        progressBar = (ProgressBar) resource.getWidgetView(view, "id_updateing_progressBar");

        presenter = new UpdatingPresenter(this, mContext, this, updateUrl, isMandatory);
        presenter.initView();
        // The key listener is attached after the presenter is set up; onKey below returns true for
        // every key, so the back key never reaches the dialog.
        getDialog().setOnKeyListener(this);
    }

    @Override
    public TextView titleTv() {
        return titleTv;
    }

    @Override
    public TextView progressTv() {
        return progressTv;
    }

    @Override
    public ProgressBar progressBar() {
        return progressBar;
    }

    @Override
    public void dismiss() {
        // Unregistering comes before super.dismiss, so DialogManager stops holding the fragment.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
