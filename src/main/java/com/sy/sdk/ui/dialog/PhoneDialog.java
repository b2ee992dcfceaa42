/*
 * Shows the phone dialog, with a phone text, a relieve action and a close image. The views are
 * looked up by name through ReflectResource. PhonePresenter fills them and handles their clicks
 * through the PhoneView getters. The dialog registers with DialogManager when it is created and
 * unregisters in dismiss.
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

import com.sy.sdk.presenter.PhonePresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.PhoneView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PhoneDialog extends DialogFragment implements PhoneView {
    private TextView phoneTv;
    private TextView relieveTv;
    private ImageView closeImg;

    private ReflectResource resource;
    private Context mContext;
    private PhonePresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_phone");
        // Outside touches cannot close it, but without setCancelable(false) the back key still
        // can.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Requesting no title must happen before the content is set, which the fragment does after
        // onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        phoneTv = (TextView) resource.getWidgetView(view, "id_phone_phone");
        relieveTv = (TextView) resource.getWidgetView(view, "id_phone_relieve");
        closeImg = (ImageView) resource.getWidgetView(view, "id_phone_close");
        // Built after all three lookups, because presenter.initView reads them back through the
        // getters.
        presenter = new PhonePresenter(this, mContext, this);
        presenter.initView();
        return view;
    }

    @Override
    public TextView phoneTv() {
        return phoneTv;
    }

    @Override
    public TextView relieveTv() {
        return relieveTv;
    }

    @Override
    public ImageView closeImg() {
        return closeImg;
    }

    @Override
    public void dismiss() {
        // Unregisters before closing, so DialogManager's list matches the dialogs that are
        // showing.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
