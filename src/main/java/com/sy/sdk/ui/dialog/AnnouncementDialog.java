/*
 * Lists announcements in a dialog. On creation it registers with DialogManager, inflates its
 * layout and widgets by resource name and styles the window. It then gives itself to an
 * AnnouncementPresenter as the AnnouncementView, whose getters expose the close image, the
 * ListView and the empty-state image. Dismissing unregisters it from DialogManager.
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

import com.sy.sdk.presenter.AnnouncementPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AnnouncementView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnnouncementDialog extends DialogFragment implements AnnouncementView {
    private Context mContext;
    private ReflectResource resource;
    private ImageView emptyImageView;
    private ImageView imageView;
    private ListView recyclerView;
    private AnnouncementPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must come before the lookups, because it is what sets resource.
        init(getActivity());
        // Matched by removeDialog in dismiss.
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_announcement");
        // A touch outside the window leaves the dialog open.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This is allowed here because the dialog's content is set only after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }


    private void init(Context mContext) {
        this.mContext = mContext;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_announcement_close");
        // The ListView is kept in a field named recyclerView, and the getter of the same name
        // returns it.
        recyclerView = (ListView) resource.getWidgetView(view, "id_announcement_recycle");
        emptyImageView = (ImageView) resource.getWidgetView(view, "id_announcement_empty");
        // The presenter is created after all three fields are set, since the getters it can reach
        // return them.
        presenter = new AnnouncementPresenter(this, mContext, this);
        presenter.initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public ListView recyclerView() {
        return recyclerView;
    }

    /**
     * Unregisters first, then closes through DialogFragment.
     */
    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public ImageView emptyImageView() {
        return emptyImageView;
    }
}
