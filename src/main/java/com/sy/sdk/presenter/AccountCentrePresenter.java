/*
 * Runs the account-centre dialog, which has three pages (account, gift list, speed) in a ViewPager
 * that cannot be swiped and is switched only by a radio group. initView inflates the pages and
 * looks up their widgets right away. It then posts a message, and AdapterHandler handles it on a
 * later turn of the looper: it attaches the pager adapter, sets the listeners and starts the
 * network requests. Gift-list replies go to onSuccess, then to biz.structure, then to onStructure,
 * which appends rows and posts a refresh to handler. The fields page, isRequest, isHaveGift and
 * oldVisibleIndex together control when scrolling loads another page. The speed page moves a
 * stored step between 0 and a maximum fetched from the server.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.GiftModeStructureCallback;
import com.sy.sdk.able.OnConfirmCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.able.UserCenterCallback;
import com.sy.sdk.adapter.GiftListViewAdapter;
import com.sy.sdk.adapter.MyViewPageAdapter;
import com.sy.sdk.biz.GiftStructureBiz;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.GiftModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.AccountCentreDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.ApkUtl;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ImageLoaderUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.utls.TrackingUtils;
import com.sy.sdk.view.AccountCentreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 我的账号主要控制器
 *
 */
@SuppressLint("NewApi")
public class AccountCentrePresenter extends BasePrsenter implements GiftModeStructureCallback, RequestCallback, UserCenterCallback, GiftListViewAdapter.OnButtonClickListener {

    private View accountView, giftView, speedView;
    /**
     * Holds the page roots in the order account, gift, speed, so each list index is the pager
     * position that radioGroupOnChecked passes to setCurrentItem.
     */
    private ArrayList<View> fragments = new ArrayList<>();
    private MyViewPageAdapter centerAdapter;
    //gift界面
    private GiftListViewAdapter giftAdapter;
    private ListView recyclerView;
    private ImageView emptyView;
    private ArrayList<GiftModel> giftModels = new ArrayList<>();
    /**
     * One-based gift page number. It is incremented before each load-more request and decremented
     * in onError when a LOAD request fails, so the same page is asked for again on the next scroll
     * to the bottom.
     */
    private int page = 1;
    private GiftStructureBiz biz;
    /**
     * Set by onClick before a gift request is sent, and read when the GETGIFT reply arrives to
     * pick the entry that receives the code.
     */
    private int currentPosition;
    private int lastVisibleItemPosition;
    //account界面
    private ImageView imageView, headerIv;
    private TextView iDTextView, recharge, announcement, feedback, platformCoin;


    /**
     * Request codes passed as the what argument and echoed back to onSuccess and onError. LOAD
     * marks a load-more request so that onError can roll back page. REFRESH also serves as the
     * message code for handler.
     */
    private static final int REFRESH = 0, LOAD = 1, GETGIFT = 3;
    /**
     * Last bottom position that started a load-more. A new load needs the last visible position to
     * be greater than this, so one bottom row cannot start two requests.
     */
    private int oldVisibleIndex = -1;
    /**
     * isHaveGift turns false when a list reply has no list, which stops further paging. isRequest
     * is set after each gift-list request and cleared by any reply.
     */
    private boolean isHaveGift = true, isRequest = false;//无礼包
    private Context mContext;
    private ReflectResource resource;
    private AccountCentreView centreView;
    private AccountCentreDialog centreDialog;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;

    /**
     * @param centreView       view层
     * @param context          上下文
     * @param centreDialog     所属对话框
     * @param savedInstanceState 该界面保留状态
     */
    @SuppressLint("NewApi")
    public AccountCentrePresenter(AccountCentreView centreView, Context context, AccountCentreDialog centreDialog, Bundle savedInstanceState) {
        this.centreDialog = centreDialog;
        this.centreView = centreView;
        mContext = context;
        // Layouts and widgets are looked up by resource name through this loader instead of
        // through R constants.
        resource = ReflectResource.getInstance(mContext);
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        biz = new GiftStructureBiz();
    }

    public void initView() {
        initFragments();
        // Widgets already exist at this point. Wiring, adapters and requests run in
        // AdapterHandler.handleMessage, which the Handler bound to this thread's looper runs after
        // the current call returns.
        AdapterHandler.sendEmptyMessage(1);

    }

    /**
     * 设置viewpager的适配器
     */

    private void setViewpagerAdapter() {
        centerAdapter = new MyViewPageAdapter(fragments);
        viewPager().setAdapter(centerAdapter);
    }

    /**
     * 设置 viewpager的触摸监听
     */
    private void viewPagerOnTouch() {
        viewPager().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so the pager cannot be swiped. Pages change only through
                // setCurrentItem from the radio group.
                return true;
            }
        });
    }

    /**
     * radioGroup的单击监听
     */
    private void radioGroupOnChecked() {
        radioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The four button ids are looked up by name on each change and compared with
                // checkedId.
                int accountId = resource.getWidgetViewID("id_index_account");
                int giftId = resource.getWidgetViewID("id_index_gift");
                int speedId = resource.getWidgetViewID("id_index_speed");
                int exitId = resource.getWidgetViewID("id_index_exit");
                if (checkedId == accountId) {
                    viewPager().setCurrentItem(0);// 我的账号
                } else if (checkedId == giftId) {
                    viewPager().setCurrentItem(1);// 礼包
                } else if (checkedId == speedId) {
                    viewPager().setCurrentItem(2);
                } else if (checkedId == exitId) {
                    // Exit is not a page. It re-checks the account button, which fires this
                    // listener again and shows page 0. It then turns off auto-login and notifies
                    // the logout callback, setting the logged-out flag only when a callback is
                    // registered. Last, it hides both floating balls and closes the dialog.
                    group.check(accountId);
                    sharedPreferencesUtl.setAutoLogin(false);//关闭自动登录
                    if (CallbackManager.logoutCallback != null) {
                        BTSDKConstants.setLogin(false);
                        CallbackManager.logoutCallback.onLogout();
                    }
                    ViewManager viewManager = ViewManager.getInstance();
                    viewManager.hideSuspensionBall();
                    viewManager.hideGMBall();
                    centreDialog.dismiss();
                }
            }

        });
    }

    public void onCancel() {
        // Shows the suspension ball again at the stored coordinates, undoing the hide done when
        // the dialog was shown or exited.
        ViewManager.getInstance().showSuspensionBall(mContext, BTSDKConstants.getBallX(), BTSDKConstants.getBallY());
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {
        // The order of the adds must match the indices 0, 1 and 2 used by the radio-group
        // listener.
        accountView = resource.getLayoutView("fragment_account");
        giftView = resource.getLayoutView("fragment_gift");
        fragments.add(accountView);
        fragments.add(giftView);
        initAccountEvent(accountView);
        initGiftEvent(giftView);
        speedView = resource.getLayoutView("fragment_speed");
        fragments.add(speedView);
        initSpeedEvent(speedView);
    }

    // 初始化account相关
    private void initAccountEvent(View view) {
        // This overload only resolves the widgets. The no-argument overload, run from
        // AdapterHandler, fills their text and sets the listeners, so this one must run first.
        imageView = (ImageView) resource.getWidgetView(view, "id_fragment_account_setting");
        iDTextView = (TextView) resource.getWidgetView(view, "id_fragment_account_Id");
        recharge = (TextView) resource.getWidgetView(view, "id_fragment_account_recharge");
        announcement = (TextView) resource.getWidgetView(view, "id_fragment_account_announcement");
        feedback = (TextView) resource.getWidgetView(view, "id_fragment_account_feedback");
        platformCoin = (TextView) resource.getWidgetView(view, "id_fragment_account_platformCoin");
        headerIv = (ImageView) resource.getWidgetView(view, "id_fragment_account_img");
    }

    // 初始化account相Event
    private void initAccountEvent() {
        // Uses the cached coin count. refreshCoin overwrites this label when the server replies
        // with status 1.
        platformCoin.setVisibility(BTSDKConstants.isShowPlatform() ? View.VISIBLE : View.INVISIBLE);
        platformCoin.setText("平台币:" + BTSDKConstants.getPlatformCoin() + " 个");
        iDTextView.setText("ID:" + sharedPreferencesUtl.getUserName());
        // Each entry opens another dialog and then calls dismiss(), which closes this one only if
        // it is still visible.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtl.showSettingDialog(mContext);
                dismiss();
            }
        });
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtl.showRechargeDialog(mContext);
                dismiss();
            }
        });
        announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtl.showAnnouncementDialog(mContext);
                dismiss();
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtl.showFeedbackDialog(mContext);
                dismiss();
            }
        });
        // The avatar is loaded only for a non-empty URL. Otherwise the image from the layout
        // stays.
        if (!TextUtils.isEmpty(BTSDKConstants.getHeaderUrl())) {
            ImageLoaderUtl.loadImgae(mContext, headerIv, BTSDKConstants.getHeaderUrl());
        }
    }

    // 初始化giftEvent相关
    private void initGiftEvent(View view) {
        // Resolves the gift list widgets and builds the adapter over the shared giftModels list,
        // so rows added later by onStructure appear after notifyDataSetChanged.
        biz = new GiftStructureBiz();
        giftAdapter = new GiftListViewAdapter(mContext, giftModels);
        emptyView = (ImageView) resource.getWidgetView(view, "id_fragment_gift_emptyView");
        recyclerView = (ListView) resource.getWidgetView(view, "id_fragment_gift_recycle");
    }

    // 初始化giftEvent相关
    private void initGiftEvent() {
        // With a box URL, a fixed rebate row is added as a header and the placeholder image is
        // hidden but never registered, so it stays hidden. Without a URL, the ListView shows
        // emptyView while it has no rows.
        if (!TextUtils.isEmpty(BTSDKConstants.getBoxUrl())) {
            addGiftHeaderView();
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setEmptyView(emptyView);
        }
        // The header is added before setAdapter, which older platform versions require for
        // addHeaderView.
        recyclerView.setAdapter(giftAdapter);
        getGifts(REFRESH, page);
        // Marks a request as in flight so a scroll cannot start a load-more before the first
        // page's reply clears the flag.
        isRequest = true;
        recyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header row. For example, a header plus 10 gifts gives a
                // count of 11 and a last index of 10.
                int itemsLastIndex = view.getCount() - 1; //数据集最后一项的索引（含头部）
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition == itemsLastIndex && oldVisibleIndex < lastVisibleItemPosition && isHaveGift && !isRequest) {
                    page++;
                    getGifts(LOAD, page);
                    isRequest = true;
                    oldVisibleIndex = lastVisibleItemPosition;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 4 and 7 rows visible, the last visible position
                // is 10.
                lastVisibleItemPosition = firstVisibleItem + visibleItemCount - 1;
            }
        });
        // Gift button clicks arrive in onClick(GiftModel) below.
        giftAdapter.setOnButtonClickListener(this);
    }

    private void addGiftHeaderView() {
        // The tracking values are captured once, when the header is built, and reused on every
        // click.
        Map<String, Object> extra = new HashMap<>();
        extra.put("username", BtWanSharedPreferencesUtl.getInstance().getUserName());
        extra.put("imei", TelephoneUtl.getImei(mContext));
        View view = resource.getLayoutView("item_gift_recycler");
        TextView tv = (TextView) resource.getWidgetView(view, "id_item_gift_name");
        tv.setText("充值返利礼包");
        Button button = (Button) resource.getWidgetView(view, "id_item_gift_button");
        // throttleFirst keeps only the first click in each one-second window, so a double tap does
        // not launch or report twice.
        RxView.clicks(button).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // If the package is installed, a version code below 39 starts its splash activity
                // by class name, and 39 or above opens a link carrying the user id. If it is not
                // installed, a hint dialog opens the box URL in a viewer on confirm.
                if (ApkUtl.getInstance(mContext).checkApp("com.tenone.gamebox")) {
                    if (39 > ApkUtl.getInstance(mContext).checkAppVersioCode("com.tenone.gamebox")) {
                        ApkUtl.getInstance(mContext).startOtherApp("com.tenone.gamebox", "com.tenone.gamebox.view.activity.SplashActivity");
                    } else {
                        String url = "appbox://rebate.example/rebate?userId=" + BtWanSharedPreferencesUtl.getInstance().getUserId();
                        ApkUtl.getInstance(mContext).startOtherApp(url);
                    }
                } else {
                    DialogUtl.showHintDialog(mContext, null,
                            null, null, null, new OnConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    Uri uri = Uri.parse(BTSDKConstants.getBoxUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    mContext.startActivity(intent);
                                }
                            });
                }
                // The report and the tracking event run on every accepted click, whichever branch
                // ran and whether or not the user confirmed.
                HttpManager.reportSdkActivity(120, mContext, new RequestCallbackResult(), "get_rebates_gift");
                TrackingUtils.setEvent("get_rebates_gift", extra);
            }
        });
        recyclerView.addHeaderView(view);
        giftAdapter.notifyDataSetChanged();
    }

    private TextView textView;
    private ImageView subImg, addImg;
    private Switch switch1;
    private SeekBar seekBar;
    /**
     * speed is the current step, with 0 shown as x0.5, and is saved to preferences. maxSpeed stays
     * 0 until the server replies, so until then the add button only shows the toast.
     */
    private int speed, maxSpeed;

    private void initSpeedEvent(View view) {
        switch1 = (Switch) resource.getWidgetView(view, "id_speed_switch");
        subImg = (ImageView) resource.getWidgetView(view, "id_speed_sub");
        addImg = (ImageView) resource.getWidgetView(view, "id_speed_add");
        seekBar = (SeekBar) resource.getWidgetView(view, "id_speed_seek");
        textView = (TextView) resource.getWidgetView(view, "id_speed_speed");
        speed = sharedPreferencesUtl.getSpeed();
    }

    private void initSpeedEvent() {
        // The request is asynchronous. maxSpeed is set only on status 1, and on an error it keeps
        // its earlier value.
        HttpManager.maxSpeed(0, mContext, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem resultItem) {
                if (1 == resultItem.getIntValue("status")) {
                    maxSpeed = resultItem.getIntValue("data");
                }

            }

            @Override
            public void onError(int what, String error) {

            }
        }, BTSDKConstants.appId, BTSDKConstants.channelId, BTSDKConstants.appKey);
        // The seek bar only displays the step: it is disabled, its touches are consumed and the
        // switch is hidden. The step changes only through the sub and add images.
        seekBar.setProgress(speed);
        textView.setText(speed == 0 ? "x0.5" : ("x" + speed));
        seekBar.setEnabled(false);
        switch1.setVisibility(View.GONE);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RxView.clicks(subImg).throttleFirst(100, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // At 0 nothing happens. Example: going from 1 to 0 saves 0 and shows x0.5.
                        if (speed > 0) {
                            speed = speed - 1;
                            seekBar.setProgress(speed);
                            sharedPreferencesUtl.setSpeed(speed);
                            if (speed == 0) {
                                textView.setText("x0.5");
                            } else {
                                textView.setText("x" + speed);
                            }
                        }
                    }
                });
        RxView.clicks(addImg).throttleFirst(100, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Example: with maxSpeed 3, pressing add at 3 shows the toast instead of
                        // raising the step.
                        if (speed < maxSpeed) {
                            speed = speed + 1;
                            seekBar.setProgress(speed);
                            sharedPreferencesUtl.setSpeed(speed);
                            textView.setText("x" + speed);
                        } else {
                            ToastUtls.getInstance().showToast(mContext, "充值满100元，即可开启超级加速");
                        }
                    }
                });
    }

    private void refreshCoin(final TextView platformCoin) {
        // Request code 9. On status 1 it updates both the cached coin count and the passed label.
        // Errors are ignored, so the cached value stays.
        HttpManager.platcoin(9, mContext, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem resultItem) {
                if (1 == resultItem.getIntValue("status")) {
                    BTSDKConstants.setPlatformCoin(resultItem.getIntValue("data"));
                    platformCoin.setText("平台币:" + BTSDKConstants.getPlatformCoin() + " 个");
                }
            }

            @Override
            public void onError(int what, String error) {

            }

        }, BTSDKConstants.appId, BTSDKConstants.channelId, BTSDKConstants.appKey);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            giftAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler AdapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshCoin(platformCoin);
            setViewpagerAdapter();
            radioGroupOnChecked();
            viewPagerOnTouch();
            initAccountEvent();
            initGiftEvent();
            initSpeedEvent();
            super.handleMessage(msg);
        }
    };

    private void getGifts(int what, int page) {
        // Replies come back to this presenter's onSuccess or onError with what echoed back as
        // REFRESH or LOAD.
        HttpManager.giftList(what, mContext, this, BTSDKConstants.appId, BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(), page, BTSDKConstants.appKey);
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // Cleared for every reply, GETGIFT included, which allows the next load-more.
        isRequest = false;
        if (1 == resultItem.getIntValue("status")) {
            ResultItem item = resultItem.getItem("data");
            switch (what) {
                // Stores the code in the clicked entry, so a later click on that row copies the
                // code instead of asking for it again.
                case GETGIFT:
                    String statu = item.getString("card");
                    ToastUtls.getInstance().showToast(mContext, "礼包码为: " + statu);
                    giftModels.get(currentPosition).setStatu(statu);
                    giftAdapter.notifyDataSetChanged();
                    break;
                default:
                    // REFRESH and LOAD both append through biz.structure and then onStructure. A
                    // reply with no list sets isHaveGift to false, which ends paging.
                    if (item != null && item.getItems("list") != null) {
                        biz.structure(item.getItems("list"), this);
                    } else {
                        isHaveGift = false;
                    }
                    break;
            }
        } else {
            ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {
        isRequest = false;
        // A failed LOAD undoes the page increment and resets oldVisibleIndex so the same bottom
        // row can start a retry. A failed REFRESH leaves page at 1.
        if (LOAD == what) {
            page--;
            oldVisibleIndex = -1;
        }
        ToastUtls.getInstance().showToast(mContext, error);
    }

    @Override
    public void onStructure(List<GiftModel> giftModels) {
        // A null or empty result appends nothing and posts no refresh, and unlike a missing list
        // it does not stop paging.
        if (giftModels != null && !giftModels.isEmpty()) {
            this.giftModels.addAll(giftModels);
            handler.sendEmptyMessage(REFRESH);
        }
    }

    @Override
    public void onClick(GiftModel model) {
        // An entry without a code sends a GETGIFT request. An entry that already has one copies it
        // to the clipboard.
        currentPosition = giftModels.indexOf(model);
        if (TextUtils.isEmpty(model.getStatu())) {
            HttpManager.getGift(GETGIFT, mContext, this, BTSDKConstants.appId, BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(), model.getGiftId(), TelephoneUtl.getImei(mContext), BTSDKConstants.appKey);
        } else {
            BeanUtl.CopyToClipboard(mContext, model.getStatu());
            ToastUtls.getInstance().showToast(mContext, "已复制到剪切板,请尽快使用");
        }
    }

    /**
     * Both accessors read the widget from the view on each call instead of caching it.
     */
    private RadioGroup radioGroup() {
        return centreView.radioGroup();
    }

    private ViewPager viewPager() {
        return centreView.viewPager();
    }


    private void dismiss() {
        // Guards against dismissing a dialog that is already gone, since several click paths call
        // this.
        if (centreDialog != null && centreDialog.isVisible())
            centreDialog.dismiss();
    }

    @Override
    public void onCall() {
        dismiss();
    }
}
