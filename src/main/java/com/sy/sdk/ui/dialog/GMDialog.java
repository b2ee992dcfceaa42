/*
 * Shows a dialog fragment whose layout, widgets and background are looked up by name through
 * ReflectResource, choosing a portrait or landscape layout from the current orientation.
 * onCreateView registers the dialog with DialogManager, inflates and binds the widgets, then
 * builds a GMDialogPresenter that gets this fragment as its view and reads the widgets back
 * through the GMView getters. onStart sizes the window to a 2:3 or 3:2 box, and dismiss
 * unregisters the dialog before closing it. The prop id and name setters must run before the view
 * is created, because the presenter takes their values when it is built.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.sdk.presenter.GMDialogPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.view.GMView;

@SuppressLint("NewApi")
public class GMDialog extends DialogFragment implements GMView {

    private ReflectResource resource;
    private Context mContext;
    private TextView accountTV;
    private EditText numET;
    private TextView serverTv;
    private Button button;
    private GMDialogPresenter presenter;
    private ListView livstView;
    private TextView propsTv;
    private View view = null;
    private ImageView imageView;
    private String prop_id;
    private String prop_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run first, because it sets mContext and resource, which the orientation check
        // and the layout lookup below depend on.
        init(getActivity());
        if (ScreenUtl.isScreenOriatationPortrait(mContext)) {
            // 竖屏
            view = resource.getLayoutView("dialog_gm_v");
        } else {
            // 横屏
            view = resource.getLayoutView("dialog_gm");
        }
        getDialog().setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the number EditText
        // inside the dialog window.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
        getDialog().getWindow().setBackgroundDrawable(
                resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    private void initView(View view) {
        accountTV = (TextView) resource.getWidgetView(view, "id_gm_account");
        numET = (EditText) resource.getWidgetView(view, "id_gm_num");
        serverTv = (TextView) resource.getWidgetView(view, "id_gm_server");
        livstView = (ListView) resource.getWidgetView(view, "id_gm_listview");
        propsTv = (TextView) resource.getWidgetView(view, "id_gm_props");
        button = (Button) resource.getWidgetView(view, "id_gm_button");
        imageView = (ImageView) resource.getWidgetView(view, "id_gm_close");
        // The presenter gets prop_id and prop_name as they are at this point, so later setter
        // calls only change this fragment's fields.
        presenter = new GMDialogPresenter(mContext, this, this, prop_id, prop_name);
        presenter.init();
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public void setProp_name(String prop_name) {
        this.prop_name = prop_name;
    }

    @Override
    public void onStart() {
        int width;
        int height;
        if (ScreenUtl.isScreenOriatationPortrait(mContext)) {
            // 竖屏
            width = ScreenUtl.getInstance(mContext).getScreenWidth() - ScreenUtl.getInstance(mContext).dip2px(30);
            // The division runs before the multiply, so a 990 px width gives 990 / 2 * 3 = 1485
            // px, and an odd width such as 991 also gives 1485.
            height = width / 2 * 3;
        } else {
            // 横屏
            height = ScreenUtl.getInstance(mContext).getScreenHeight() - ScreenUtl.getInstance(mContext).dip2px(30) - ScreenUtl.getInstance(mContext).getStatusBarHeight();
            // The same 3:2 ratio turned on its side, so a 690 px height gives 690 / 2 * 3 = 1035
            // px of width.
            width = height / 2 * 3;
        }
        getDialog().getWindow().setLayout(width, height);
        super.onStart();
    }

    private void init(Context context) {
        // This registers the dialog each time its view is created, and dismiss removes it again.
        DialogManager.getInstance().addManager(this);
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    @Override
    public EditText numET() {
        return numET;
    }

    @Override
    public ListView livstView() {
        return livstView;
    }

    @Override
    public TextView accountTV() {
        return accountTV;
    }

    @Override
    public TextView serverTv() {
        return serverTv;
    }

    @Override
    public TextView propsTv() {
        return propsTv;
    }

    @Override
    public Button button() {
        return button;
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public void dismiss() {
        // The dialog is removed from DialogManager before the fragment closes, which matches the
        // addManager call in init.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
