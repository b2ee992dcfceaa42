/*
 * Builds the authentication-details dialog, which holds a name text, a card-number text and a
 * close image. On creation it registers with DialogManager, inflates its layout by resource name
 * and styles the window. Once the widgets are found, it hands itself to an
 * AuthenticationDetailsPresenter as the AuthenticationDetailsView. dismiss unregisters it before
 * closing.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.AuthenticationDetailsPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AuthenticationDetailsView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AuthenticationDetailsDialog extends DialogFragment implements AuthenticationDetailsView {
    private ReflectResource resource;
    private TextView nameTv;
    private TextView numTv;
    private ImageView imageView;
    private Context mContext;
    private AuthenticationDetailsPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets resource, which every lookup below needs.
        init(getActivity());
        // Paired with removeDialog in dismiss.
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_authentication_details");
        // A touch outside the window does not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        // Clearing this flag lets the soft keyboard attach to the window.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Still in time, because DialogFragment sets the content only after this method returns.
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
        this.mContext = mContext;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view) {
        // Widgets are found by id name within the inflated view, and a wrong cast throws
        // ClassCastException here.
        nameTv = (TextView) resource.getWidgetView(view, "id_authentication_details_name");
        numTv = (TextView) resource.getWidgetView(view, "id_authentication_details_cardNum");
        imageView = (ImageView) resource.getWidgetView(view, "id_authentication_details_close");
        // The presenter is built after the three fields are filled, since it receives this dialog
        // as the view whose getters return them.
        presenter = new AuthenticationDetailsPresenter(this, this, mContext);
        presenter.initView();
    }

    /**
     * Returns null until onCreateView has run, as do the other getters.
     */
    @Override
    public TextView nameTv() {
        return nameTv;
    }

    @Override
    public TextView numTv() {
        return numTv;
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    /**
     * Unregisters from DialogManager before DialogFragment dismisses the dialog.
     */
    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
