/*
 * Drives a paged announcement list inside a dialog: initView wires the close button, adapter,
 * empty view and scroll listener, then sends the first page request. Responses come back through
 * onSuccess and onError, which clear or extend the shared models list through biz.structure and
 * onStructure. The page, isRequest, oldVisibleIndex and isHaveAnnouncement fields decide when the
 * scroll listener may ask for another page. The close button, the back key and a row tap each open
 * another dialog and then call dismiss.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.AnnouncementModelStructureCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.AnnouncementListViewAdapter;
import com.sy.sdk.biz.AnnouncementBiz;
import com.sy.sdk.model.AnnouncementModel;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.AnnouncementDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AnnouncementView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/***
 * 公告列表的逻辑类
 *
 */
@SuppressLint("NewApi")
public class AnnouncementPresenter implements DialogInterface.OnKeyListener, AdapterView.OnItemClickListener, AnnouncementModelStructureCallback, RequestCallback {

    /**
     * Created in initView over the same models list, so onStructure must not run before initView
     * has been called.
     */
    private AnnouncementListViewAdapter adapter;

    private Context mContext;
    private AnnouncementDialog dialog;
    private AnnouncementView view;

    /**
     * Backing list shared with the adapter; it is cleared on a REFRESH success and appended in
     * onStructure but never replaced, so the adapter always sees the same object.
     */
    private ArrayList<AnnouncementModel> models = new ArrayList<>();

    /**
     * REFRESH and LOAD are sent as the request's what code and come back in onSuccess and onError
     * to tell the first load from a page load.
     */
    private static final int REFRESH = 0;
    private static final int LOAD = 1;
    private int page = 1;// 当前加载到第几页

    private int lastVisibleItemPosition;// 标记上次滑动位置
    /**
     * Last visible position when the previous page request was sent; a new load needs the list to
     * reach a later position, and onError resets it to -1 so the same position can retry.
     */
    private int oldVisibleIndex = -1;// 最新加载的时候的 记录老的位置 防止一直加载
    private boolean isHaveAnnouncement = true;// 记录公告数据是否加载完毕
    /**
     * Set true as each request is sent and false in both callbacks, so the scroll path never
     * starts a second request while one is pending.
     */
    private boolean isRequest = false;// 是否正在分页请求中
    private AnnouncementBiz biz;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;


    public AnnouncementPresenter(AnnouncementView view, Context context, AnnouncementDialog dialog) {
        this.dialog = dialog;
        this.mContext = context;
        this.view = view;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        biz = new AnnouncementBiz();
    }

    public void initView() {
        // throttleFirst keeps only the first click in each 1000 ms window, so a double tap opens
        // the user center dialog once.
        RxView.clicks(imageView()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showUserCenterDialog(mContext);
                dismiss();
            }
        });
        adapter = new AnnouncementListViewAdapter(mContext, models);
        recyclerView().setAdapter(adapter);
        recyclerView().setOnItemClickListener(this);

        recyclerView().setEmptyView(emptyImageView());

        //初始化公告数据
        HttpManager.noticeList(REFRESH, mContext, this, BTSDKConstants.appId, BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(), page, BTSDKConstants.appKey);
        // Marks the first request as pending so the scroll listener cannot send a LOAD before page
        // 1 has answered.
        isRequest = true;

        // 设置滚动监听事件
        recyclerView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // 滚动状态监听事件
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemsLastIndex = adapter.getCount() - 1; // 最后一个item的下标
                //滑动到最后一个item、没在请求中,并且没有加载到最新数据的时候,重新加载数据
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItemPosition == itemsLastIndex && oldVisibleIndex < lastVisibleItemPosition && isHaveAnnouncement && !isRequest) {
                    page++;
                    HttpManager.noticeList(LOAD, mContext, AnnouncementPresenter.this, BTSDKConstants.appId, BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(), page, BTSDKConstants.appKey);
                    isRequest = true;
                    oldVisibleIndex = lastVisibleItemPosition;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last row on screen, e.g. first 4 plus 6 visible minus 1 gives 9;
                // read when scrolling stops.
                lastVisibleItemPosition = firstVisibleItem + visibleItemCount - 1;
            }
        });
        dialog.getDialog().setOnKeyListener(this);
    }

    //复用view层的逻辑代码

    private ImageView imageView() {
        return view.imageView();
    }

    private ListView recyclerView() {
        return view.recyclerView();
    }

    private ImageView emptyImageView() {
        return view.emptyImageView();
    }

    private void dismiss() {
        // Dismisses only while the dialog exists and is not hidden.
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // Cleared before the status check so a later scroll can request again whatever the status
        // was.
        isRequest = false;
        if (1 == resultItem.getIntValue("status")) {
            ResultItem item = resultItem.getItem("data");
            // A REFRESH result replaces the list and a LOAD result appends after the existing
            // rows.
            if (what == REFRESH) {
                //清空数据
                models.clear();
            }
            // An absent or empty list means no more pages; isHaveAnnouncement is never set back to
            // true in this presenter, so scroll loading stops for good.
            if (item.getItems("list") != null && !item.getItems("list").isEmpty()) {
                biz.structure(item.getItems("list"), this);
            } else {
                isHaveAnnouncement = false;
            }
        } else {
            ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
        }

    }

    @Override
    public void onError(int what, String error) {
        isRequest = false;
        if (LOAD == what) {
            // Undoes the page++ from the scroll listener so the next attempt asks for the same
            // page, and resetting oldVisibleIndex lets that retry fire from the same bottom
            // position.
            page--;
            oldVisibleIndex = -1;
        }
        ToastUtls.getInstance().showToast(mContext, error);
    }

    @Override
    public void onStructure(List<AnnouncementModel> list) {
        models.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 实现监听返回键事件 响应方法
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acts only on the first, non-repeated release of BACK; every branch returns false, so
            // the dialog's own key handling still runs.
            if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {// 按下的如果是BACK，同时没有重复
                DialogUtl.showUserCenterDialog(mContext);
                dismiss();
            }
            return false;
        }
        return false;
    }

    /**
     * 点击公告
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes models directly, as no header rows are added to this list.
        DialogUtl.showAnnouncementDetailsDialog(mContext, models.get(position).getId());
        dismiss();
    }

}
