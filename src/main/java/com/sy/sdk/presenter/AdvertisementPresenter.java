/*
 * Shows an advertisement image in a dialog during SDK initialisation. Tapping the text, or
 * pressing back, reports initialisation success, sets the init flag and closes the dialog. Tapping
 * the image opens the stored link in a browser and leaves the dialog open.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.ui.dialog.AdvertisementDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.utls.ImageLoaderUtl;
import com.sy.sdk.view.AdvertisementView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class AdvertisementPresenter implements DialogInterface.OnKeyListener {
	private AdvertisementDialog dialog;
	private Context mContext;
	private AdvertisementView view;
	private String imgPath;
	private String drumpUrl;

	public AdvertisementPresenter(Context cxt, AdvertisementView view, AdvertisementDialog dialog, String imgPath, String drumpUrl) {
		this.dialog = dialog;
		this.imgPath = imgPath;
		mContext = cxt;
		this.view = view;
		this.drumpUrl = drumpUrl;
	}

	public void initView() {
		ImageLoaderUtl.loadImgae(mContext, imageView(), imgPath);
		RxView.clicks(textView()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				// Initialisation is only reported as finished once the ad is closed.
				CallbackManager.initCallback.initSucceed();
				BTSDKConstants.setInit(true);
				dismiss();
			}
		});
		dialog.getDialog().setOnKeyListener(this);
		RxView.clicks(imageView()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				Intent intent = new Intent();
				if (!drumpUrl.contains("http://") && !drumpUrl.contains("https://")) {
					drumpUrl = "http://" + drumpUrl;
				}
				drumpUrl = drumpUrl.replaceAll(" ", "");
				intent.setData(Uri.parse(drumpUrl));
				intent.setAction(Intent.ACTION_VIEW);
				// The BROWSABLE category limits the view intent to activities that can be opened
				// from a browser link.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				mContext.startActivity(intent);
			}
		});
	}

	private ImageView imageView() {
		return view.imageView();
	}

	private TextView textView() {
		return view.textView();
	}

	/**
	 * The dialog reference is cleared after closing, so a second call through the text or the back
	 * key does nothing.
	 */
	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first key-up of the back key counts; it finishes initialisation the same way
		// the text tap does.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
			CallbackManager.initCallback.initSucceed();
			BTSDKConstants.setInit(true);
			dismiss();
		}
		return false;
	}

}
