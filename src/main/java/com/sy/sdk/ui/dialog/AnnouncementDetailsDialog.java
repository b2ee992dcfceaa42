/*
 * Builds the announcement-details dialog: it registers with DialogManager, inflates its layout by
 * resource name, styles the window and finds the title, time, intro, content and close widgets. It
 * then passes itself and the stored announcement id to an AnnouncementDetailsPresenter. The id is
 * read only once, when the presenter is built, so setAnnouncementId has to be called before the
 * dialog is shown. Dismissal unregisters the dialog from DialogManager.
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
import android.widget.TextView;

import com.sy.sdk.presenter.AnnouncementDetailsPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AnnouncementDetailsView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnnouncementDetailsDialog extends DialogFragment implements AnnouncementDetailsView {
    private ReflectResource resource;
    private TextView titleTv;
    private TextView timeTv;
    private TextView introTv;
    private TextView contentTv;
    private ImageView closeImg;
    private Context mContext;
    /**
     * Stays 0 when setAnnouncementId is never called, and that 0 reaches the presenter as is.
     */
    private int announcementId;
    private AnnouncementDetailsPresenter presenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init runs first so that resource is ready for the layout and drawable lookups.
        init(getActivity());
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_announcement_details");
        // A touch outside the window does not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        // Cleared so the soft keyboard can work with this window.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This is still in time because DialogFragment sets the dialog's content only after
        // onCreateView returns.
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
        DialogManager.getInstance().addManager(this);
        this.mContext = mContext;
        resource = ReflectResource.getInstance(mContext);
    }

    /**
     * Must be called before onCreateView. For example, setAnnouncementId(5) after the dialog is
     * shown changes this field, but the presenter keeps the int it was given earlier.
     */
    public void setAnnouncementId(int newsId) {
        this.announcementId = newsId;
    }

    private void initView(View view) {
        titleTv = (TextView) resource.getWidgetView(view, "id_announcement_details_title");
        timeTv = (TextView) resource.getWidgetView(view, "id_announcement_details_time");
        introTv = (TextView) resource.getWidgetView(view, "id_announcement_details_intro");
        contentTv = (TextView) resource.getWidgetView(view, "id_announcement_details_content");
        closeImg = (ImageView) resource.getWidgetView(view, "id_announcement_details_close");
        // The presenter is built last so all five widget fields are set, and it takes the id's
        // value at this moment.
        presenter = new AnnouncementDetailsPresenter(mContext, this, this, announcementId);
        presenter.initView();
    }

    /**
     * This getter and the ones below return null before onCreateView.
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
     * Unregisters from DialogManager, then lets DialogFragment close the dialog.
     */
    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
