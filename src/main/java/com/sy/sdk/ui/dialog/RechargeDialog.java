/*
 * Shows a recharge dialog holding a close icon, a list, an empty-state image and a text view, all
 * looked up by name through ReflectResource. After binding them, it hands control to a
 * RechargePresenter, which receives this dialog and can reach the widgets through the RechargeView
 * accessors. Each time the fragment starts, the window is resized to a 25:21 width-to-height box
 * that fits the current orientation. The dialog is registered with DialogManager when its view is
 * created and removed in dismiss.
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
import android.widget.ListView;
import android.widget.TextView;

import com.sy.sdk.presenter.RechargePresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.view.RechargeView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RechargeDialog extends DialogFragment implements RechargeView {
    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private ListView recyclerView;
    private ImageView emptyImageView;
    private TextView textView;
    private RechargePresenter presenter;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        this.init(mContext);
        View view = this.resource.getLayoutView("dialog_recharge");
        this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(this.resource.getDrawable("border_radius_gray"));
        this.getDialog().setCanceledOnTouchOutside(false);
        this.initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing here redoes it on every start, using the orientation at that moment, and the
        // dialog's window already exists by this point.
        setViewSize();
    }
    private void setViewSize(){
        int margin=ScreenUtl.getInstance(mContext).dip2px(20);
        int statuHeight=ScreenUtl.getInstance(mContext).getStatusBarHeight();
        int screenHeight=ScreenUtl.getInstance(mContext).getScreenHeight();
        int width=0;
        int heigth=0;
        // Portrait fixes the width and derives the height; landscape fixes the height and derives
        // the width. Either way the ratio stays 25:21.
        if(ScreenUtl.isScreenOriatationPortrait(mContext)){//竖屏
            width=ScreenUtl.getInstance(mContext).getScreenWidth()-margin;
            // Example with a 1080 px wide screen and a 60 px margin: width is 1020 and height is
            // 1020*21/25 = 856 after integer division.
            heigth=width*21/25;
        }else{
            // Example: a screen height of 1080, a status bar of 72 and a margin of 60 give a
            // height of 948 and a width of 948*25/21 = 1128.
            heigth=screenHeight-statuHeight-margin;
            width=heigth*25/21;
        }
        getDialog().getWindow().setLayout(width,heigth);
    }

    private void init(Context context) {
        this.mContext = context;
        this.resource = ReflectResource.getInstance(this.mContext);
    }

    private void initView(View view) {
        this.imageView = (ImageView) this.resource.getWidgetView(view, "id_recharge_close");
        this.recyclerView = (ListView) this.resource.getWidgetView(view, "id_recharge_recycle");
        this.emptyImageView = (ImageView) this.resource.getWidgetView(view, "id_recharge_empty");
        this.textView = (TextView) this.resource.getWidgetView(view, "id_recharge_left");
        // The presenter is built after every widget field is assigned, so the accessors it is
        // given return bound views.
        presenter=new RechargePresenter(this,mContext,this);
        this.presenter.initView();
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public ListView recyclerView() {
        return recyclerView;
    }

    @Override
    public TextView leftTv() {
        return textView;
    }

    @Override
    public void dismiss() {
        // Undoes the addManager call from onCreateView before the fragment is dismissed.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public ImageView emptyImageView() {
        return emptyImageView;
    }
}
