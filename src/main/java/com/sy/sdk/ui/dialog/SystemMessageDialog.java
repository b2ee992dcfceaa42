/*
 * Shows one announcement's title and content from the ResultItem passed to setAnnouncementData and
 * hides the time and intro rows. The fragment registers with DialogManager and exposes its views
 * through the AnnouncementDetailsView getters. The close icon and the back key both go through the
 * overridden dismiss, which unregisters it and then opens at most one next dialog: mobile binding,
 * identity checks or ads, depending on stored profile fields and SDK flags.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.AnnouncementDetailsView;

/**
 * 系统消息弹框
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemMessageDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener, AnnouncementDetailsView {
    private ReflectResource resource;
    private Context mContext;
    private TextView titleTv;
    private TextView timeTv;
    private TextView introTv;
    private TextView contentTv;
    private ImageView closeImg;
    private ResultItem resultItem;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        init(getActivity());
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_announcement_details");

        // Only outside touches are blocked; the back key is handled by onKey instead.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));

        getDialog().setOnKeyListener(this);
        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init(Context context) {
        DialogManager.getInstance().addManager(this);
        this.mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    /**
     * Must be called before the view is created; initView reads it once, and later calls do not
     * update the shown text.
     */
    public void setAnnouncementData(ResultItem result) {
        resultItem = result;
    }

    private void initView(View view) {
        titleTv = (TextView) resource.getWidgetView(view, "id_announcement_details_title");
        timeTv = (TextView) resource.getWidgetView(view, "id_announcement_details_time");
        introTv = (TextView) resource.getWidgetView(view, "id_announcement_details_intro");
        contentTv = (TextView) resource.getWidgetView(view, "id_announcement_details_content");
        closeImg = (ImageView) resource.getWidgetView(view, "id_announcement_details_close");
        closeImg.setOnClickListener(this);
        // With no data the layout keeps its default text, and the time and intro rows stay
        // visible.
        if (resultItem != null) {
            titleTv.setText(resultItem.getString("title"));
            timeTv.setVisibility(View.GONE);
            introTv.setVisibility(View.GONE);
            contentTv.setText(resultItem.getString("content"));
        }
    }

    /**
     * These getters return null until initView has run.
     */
    @Override
    public TextView titleTv() {
        return titleTv;
    }

    @Override
    public TextView timeTv() {
        return timeTv;
    }

    @Override
    public TextView introTv() {
        return introTv;
    }

    @Override
    public TextView contentTv() {
        return contentTv;
    }

    @Override
    public ImageView closeView() {
        return closeImg;
    }

    /**
     * Unregisters first, then chooses the next dialog from stored preferences rather than a server
     * reply: a missing phone wins over a missing ID number, and ads show only if neither applies
     * and a box URL is set.
     */
    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        if (TextUtils.isEmpty(BtWanSharedPreferencesUtl.getInstance().getPhone()) && BTSDKConstants.isShowBindMobile()) {
            DialogUtl.showBindMobileDialg(mContext);
        } else if (TextUtils.isEmpty(BtWanSharedPreferencesUtl.getInstance().getIDno()) && BTSDKConstants.isShowAuthentication()) {
            DialogUtl.showAuthenticationDialog(mContext, 0);
        } else if (!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())){
            DialogUtl.showAdsDialog(mContext);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view with this listener, so any click here closes the dialog.
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the first ACTION_UP of back, so the key-down event and repeats from a held
        // key do not call dismiss again; returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
        return false;
    }
}
