/*
 * A square loading dialog that inflates its layout when constructed, installs it in onCreate, and
 * sizes its window each time it starts. It registers with DialogManager in the constructor, before
 * it is shown, and unregisters in dismiss.
 */
package com.sy.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.ScreenUtl;

public class LoadingDialog extends AlertDialog {

    View view;
    ReflectResource resource;
    private Context context;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init(context);
    }

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // Taps outside the window do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Both constructors end here, so every instance is registered with DialogManager even if it is
     * never shown.
     */
    private void init(Context context) {
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(context);
        view = resource.getLayoutView("layout_loading_progress");
    }

    @Override
    protected void onStart() {
        super.onStart();
        setViewSize();
    }

    private void setViewSize() {
        int size;
        // The side is a quarter of the screen width in portrait and a quarter of the height
        // otherwise. For example, on a 1080 by 1920 portrait screen the window becomes 270 by 270.
        if (ScreenUtl.isScreenOriatationPortrait(context)) {
            size = ScreenUtl.getInstance(context).getScreenWidth() / 4;
        } else {
            size = ScreenUtl.getInstance(context).getScreenHeight() / 4;
        }
        getWindow().setLayout(size, size);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
