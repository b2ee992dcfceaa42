/*
 * Handles the update prompt. The update button passes the download URL and the mandatory flag to
 * the updating dialog. The skip button works only for optional updates and continues SDK start-up:
 * it either shows the configured advertisement dialog or reports initialization success through
 * CallbackManager.initCallback. Both paths close this dialog afterwards.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.UpdateDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.UpdateView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class UpdatePresenter {
    private UpdateDialog dialog;
    private Context mContext;
    private boolean isMandatory;
    private UpdateView view;
    private ReflectResource resource;
    private String updateUrl;
    private BtWanSharedPreferencesUtl preferencesUtl;
    public UpdatePresenter(UpdateView view,Context context,UpdateDialog dialog,boolean isMandatory,String updateUrl){
        this.mContext = context;
        this.dialog = dialog;
        this.isMandatory = isMandatory;
        this.view = view;
        this.updateUrl = updateUrl;
        resource = ReflectResource.getInstance(context);
        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }
    @SuppressLint("NewApi")
	public void initView(){
        // Clicks are throttled to one per second, so a double tap starts only one updating dialog.
        RxView.clicks(updateTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showUpdatingDialog(mContext,updateUrl,isMandatory);
                dismiss();
            }
        });
        // For a mandatory update, the skip button is greyed out and gets no click handler, so
        // updating is the only way on.
        if (isMandatory){
            noUpdateTv().setBackground(resource.getDrawable("shape_gray_radius"));
        }else {
            RxView.clicks(noUpdateTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // When ads are enabled, the ad dialog takes over the start-up flow with the
                    // stored image and jump URLs. Otherwise initialization is reported as
                    // succeeded right here.
                    if (preferencesUtl.getShowAd()){
                        String adUrl = preferencesUtl.getAdUrl();
                        String adDumpUrl = preferencesUtl.getAdDumpUrl();
                        DialogUtl.showAdvertisementDialog(mContext,adUrl,adDumpUrl);
                    }else {
                        CallbackManager.initCallback.initSucceed();
                    }
                    dismiss();
                }
            });
        }
    }
    private TextView noUpdateTv(){
        return view.noUpdateTv();
    }
    private TextView updateTv(){
        return view.updateTv();
    }
    /**
     * Clearing the field makes repeated calls do nothing.
     */
    private void dismiss(){
        if ((dialog != null) && !dialog.isHidden()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
