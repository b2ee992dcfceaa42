/*
 * Shows a prop-list dialog whose layout, widgets and background are looked up by name through
 * ReflectResource. It registers itself with DialogManager when its view is built and removes
 * itself on dismiss. It builds a PropPresenter, hands it this dialog as the PropView, and exposes
 * its image and list widgets through the view accessors. setCallback and setGear_id must be called
 * before the view is created, because their values are passed to the presenter at that point.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.presenter.PropPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.view.PropView;

@SuppressLint("NewApi")
public class PropDialog extends DialogFragment implements PropView{
    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private ListView livstView;
    private PropCheckCallback callback;
    private PropPresenter presenter;
    private String gear_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, since resource is used on the next line and is only assigned in init.
        init(getActivity());
        View view=resource.getLayoutView("dialog_prop_v");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    private void initView(View view) {
        imageView=(ImageView) resource.getWidgetView(view,"id_prop_close");
        livstView=(ListView) resource.getWidgetView(view,"id_prop_list");
        // Receives gear_id and callback as they are now, so later setter calls do not reach this
        // presenter.
        presenter=new PropPresenter(mContext,this,gear_id,callback,this);
        presenter.init();
    }

    private void init(Context context) {
        DialogManager.getInstance().addManager(this);
        mContext=context;
        resource=ReflectResource.getInstance(mContext);
    }

    public void setCallback(PropCheckCallback callback) {
        this.callback = callback;
    }

    public void setGear_id(String gear_id) {
        this.gear_id = gear_id;
    }

    @Override
    public void onStart() {
        // Leaves a 100 dip margin in each dimension; if dip2px(100) returns 300, a 1080 px wide
        // screen gives a 780 px wide dialog.
        int width=ScreenUtl.getInstance(mContext).getScreenWidth()- ScreenUtl.getInstance(mContext).dip2px(100);
        int height=ScreenUtl.getInstance(mContext).getScreenHeight()-ScreenUtl.getInstance(mContext).dip2px(100);
        getDialog().getWindow().setLayout(width,height);
        super.onStart();
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public ListView listView() {
        return livstView;
    }

    @Override
    public void dismiss() {
        // Balances the addManager call made in init before the fragment is dismissed.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
