/*
 * Shows a promotional dialog with an image, a download link and a close button. The image is
 * loaded from the ads URL in BTSDKConstants when one is set. Tapping the download text opens the
 * box URL in a viewing activity. Both buttons log a tracking event carrying the user name and
 * IMEI, report it through HttpManager and then dismiss. In onStart the window is resized to a
 * 25:21 width-to-height box fitted to the screen orientation.
 */
package com.sy.sdk.ui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.presenter.RequestCallbackResult;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.ImageLoaderUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.TrackingUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AdsDialog extends DialogFragment {
    private Context mContext;
    private ImageView imageView;
    private TextView textView;
    private ImageView closeIv;
    private ReflectResource resource;
    private View view;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    /**
     * Tracking payload shared by both click handlers, rebuilt each time the view is created.
     */
    private Map<String, Object> extra;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        view = resource.getLayoutView("dialog_ads");
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // Outside touches do not close this dialog, unlike the account centre dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        // Built after initView has subscribed the handlers; this works because the handlers read
        // extra only when a click arrives.
        extra = new HashMap<>();
        extra.put("username", sharedPreferencesUtl.getUserName());
        extra.put("imei", TelephoneUtl.getImei(mContext));
        return view;
    }

    private void initView() {
        closeIv = (ImageView) resource.getWidgetView(view, "id_ads_close");
        imageView = (ImageView) resource.getWidgetView(view, "id_ads_image");
        textView = (TextView) resource.getWidgetView(view, "id_ads_download");
        // With no ads URL nothing is loaded, and the image view keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(BTSDKConstants.getAdsUrl()))
            ImageLoaderUtl.loadImgae(mContext, imageView, BTSDKConstants.getAdsUrl());
        // throttleFirst passes the first click and drops others within the next second, so a
        // double tap opens the link and reports only once.
        RxView.clicks(textView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // ACTION_VIEW lets the system choose which app handles the box URL.
                Uri uri = Uri.parse(BTSDKConstants.getBoxUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                // Tracking and reporting happen before dismiss, while mContext is still the
                // attached activity.
                TrackingUtils.setEvent("download_click", extra);
                HttpManager.reportSdkActivity(119, mContext, new RequestCallbackResult(), "download_click");
                dismiss();
            }
        });
        RxView.clicks(closeIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Same tracking and reporting as the download path, under the close event name,
                // but no link is opened.
                TrackingUtils.setEvent("download_close_click", extra);
                HttpManager.reportSdkActivity(110, mContext, new RequestCallbackResult(), "download_close_click");
                dismiss();
            }
        });
    }


    private void init(Context mContext) {
        this.mContext = mContext;
        resource = ReflectResource.getInstance(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing runs in onStart because the dialog window exists by then, and it repeats on every
        // restart, for example after a rotation.
        setViewSize();
    }

    //设置View 的宽高
    private void setViewSize() {
        // The margin is 20dp converted to pixels, so it scales with screen density.
        int margin = ScreenUtl.getInstance(mContext).dip2px(20);
        int statuHeight = ScreenUtl.getInstance(mContext).getStatusBarHeight();
        int height = ScreenUtl.getInstance(mContext).getScreenHeight();
        int width, dialogHeigth;
        if (ScreenUtl.isScreenOriatationPortrait(mContext)) {
            width = ScreenUtl.getInstance(mContext).getScreenWidth() - margin;
            // Portrait fits the width. Example: a 1080px-wide screen with a 60px margin gives
            // width 1020 and height 1020*21/25 = 856, since integer division drops .8.
            dialogHeigth = width * 21 / 25;
        } else {
            // Landscape fits the height. Example: a 1080px-tall screen with a 60px status bar and
            // a 60px margin gives height 960 and width 960*25/21 = 1142.
            dialogHeigth = height - statuHeight - margin;
            width = dialogHeigth * 25 / 21;
        }

        getDialog().getWindow().setLayout(width, dialogHeigth);
    }


}
