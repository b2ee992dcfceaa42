/*
 * Shows a title-less advertisement dialog with an image and a text button, and leaves their
 * behaviour to AdvertisementPresenter. The presenter receives the image path and drumpUrl together
 * with the widgets. Callers set those two values before the view is created, because the presenter
 * is built from them once in initView. The dialog registers with DialogManager on creation and
 * unregisters on dismiss.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.AdvertisementPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AdvertisementView;

@SuppressLint("NewApi")
public class AdvertisementDialog extends DialogFragment implements AdvertisementView {
    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private TextView textView;
    private String imgPath;
    private String drumpUrl;
    private AdvertisementPresenter presenter;

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        init(getActivity());
        View view = resource.getLayoutView("dialog_advertisement");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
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
        // Registration happens here, once per view creation, to pair with the removal in dismiss.
        DialogManager.getInstance().addManager(this);
        this.mContext = mContext;
        resource = ReflectResource.getInstance(mContext);
    }

    /**
     * Only takes effect if called before onCreateView; a later call changes the field but not the
     * presenter already built from it.
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Same timing rule as setImgPath: the presenter copies this value when it is constructed in
     * initView.
     */
    public void setDrumpUrl(String drumpUrl) {
        this.drumpUrl = drumpUrl;
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_advertisement_image");
        textView = (TextView) resource.getWidgetView(view, "id_advertisement_next");
        // Both values are read at this point and are null if their setters were never called.
        presenter = new AdvertisementPresenter(mContext, this, this, imgPath, drumpUrl);
        presenter.initView();
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public TextView textView() {
        return textView;
    }

    @Override
    public void dismiss() {
        // Unregisters from DialogManager before the fragment is dismissed, matching the addManager
        // call in init.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
