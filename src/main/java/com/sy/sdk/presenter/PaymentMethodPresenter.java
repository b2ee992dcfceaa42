/*
 * Drives a payment dialog that charges the amount held in PayParams through one of up to four
 * pages shown in a ViewPager: two online payment pages, a prepaid card page and, when
 * BTSDKConstants.isShowPlatform() is true, a platform coin page. initView builds each page's View
 * from named layout resources and wires its buttons through RxBinding click streams. The outer
 * radio group is the only way to switch pages, because direct swiping is blocked. Every pay button
 * calls HttpManager.startPay with the shared PayParams, user id, SDK constants and payMode, and
 * changes only the pay type code and the card fields. A reply with status 1 opens a web pay dialog
 * with the returned order id and url and then closes this dialog; other replies and errors appear
 * as toasts. The fields payStyle, payType and currentItem are changed by listeners and read at
 * click or reply time, so their last values decide what is sent.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.sy.sdk.able.PayDialogCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.DenominationAdapter;
import com.sy.sdk.adapter.MyViewPageAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.PaymentMethodDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.PaymentMethodView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Suppresses two lint checks: one for the touch listener that consumes events without calling
 * performClick, and one for the View.setBackground calls in checkedCoin, which need API level 16.
 */
@SuppressLint({"ClickableViewAccessibility","NewApi"})
public class PaymentMethodPresenter implements PayDialogCallback ,RequestCallback{


    // Holds page views, not fragments, in the order they were added. Each view's position must
    // match the index that the outer radio group listener passes to setCurrentItem.
    private List<View> fragments = new ArrayList<>();
    private MyViewPageAdapter adapter;

    //0 alipay 1 wechat 3 recharge 4 Lucky coin
    private int payStyle = -1;
    // Card type code sent with a prepaid card payment. The card radio group sets it to 7, 9 or 8,
    // and 7 is used until the first change.
    private int payType = 7;
    // Passed unchanged as the last argument of every startPay call; only the constructor sets it.
    private int payMode = 1;
    // Face values offered in the card grid. The submit check and the request both read this array
    // at currentItem.
    private int[] denominations = {10, 20, 30, 50, 100, 200, 300, 500};
    // Its seven values equal the first seven of denominations, so indexing denominations with a
    // position taken from either list gives the same face value.
    private int[] denominations1 = {10, 20, 30, 50, 100, 200, 300};
    // Selected grid position. It is reset to 0 whenever the card type changes, so it never points
    // past the end of the seven-entry list.
    private int currentItem = 0;
    private DenominationAdapter denominationAdapter;
    private ReflectResource resource;
    private PaymentMethodView view;
    private Context context;
    private PaymentMethodDialog dialog;
    // Coin page pay button, assigned in initLuckyCoin. checkedCoin reads it, so it is only valid
    // once that page has been built.
    private TextView payTv;
    private PayParams payParams;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;

    // Only stores collaborators; no views are touched until initView runs. Every page reads the
    // same PayParams instance when drawing and when paying, so its values at click time are the
    // ones sent.
    public PaymentMethodPresenter(PaymentMethodView view,
                                  Context mContext,
                                  PaymentMethodDialog dialog,
                                  Bundle savedInstanceState,
                                  PayParams payParams,
                                  int payMode) {
        context = mContext;
        this.dialog = dialog;
        this.view = view;
        resource = ReflectResource.getInstance(mContext);
        this.payParams = payParams;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        this.payMode = payMode;
    }


    // Call once after construction. Pages must be built first because the adapter is handed the
    // fragments list that initFragments fills.
    public void initView() {

        initFragments();
        adapter = new MyViewPageAdapter(fragments);
        viewPager().setAdapter(adapter);
        viewPager().setCurrentItem(0);


        // Selects the first method's radio button so the selection matches page 0, which is shown
        // just above.
        RxRadioGroup.checked(radioGroup()).call(resource.getWidgetViewID("id_payment_method_alipay"));

        /**
         * When the view is clicked, throttleFirst block 100 milliseconds
         */
        RxView.clicks(closeView())
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // Goes through dismiss, which does nothing when the dialog is null or
                        // already hidden.
                        dismiss();
                    }
                });

        // Maps the checked radio id to payStyle and a page index; throttleFirst drops further
        // changes within 100 ms of the first. Example: checking the id_payment_method_phone button
        // sets payStyle to 3 and shows page 2, the card page.
        RxRadioGroup.checkedChanges(radioGroup())
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer checkedId) {
                        // Ids are resolved by name on every change. An id matching none of the
                        // four leaves both payStyle and the page as they were.
                        int alipay = resource.getWidgetViewID("id_payment_method_alipay");
                        int wecat = resource.getWidgetViewID("id_payment_method_wecat");
                        int phone = resource.getWidgetViewID("id_payment_method_phone");
                        int lucky = resource.getWidgetViewID("id_payment_method_lucky_coin");
                        if (checkedId == alipay) {
                            payStyle = 0;
                            viewPager().setCurrentItem(0);
                        } else if (checkedId == wecat) {
                            payStyle = 1;
                            viewPager().setCurrentItem(1);
                        } else if (checkedId == phone) {
                            payStyle = 3;
                            viewPager().setCurrentItem(2);
                        } else if (checkedId == lucky) {
                            payStyle = 4;
                            viewPager().setCurrentItem(3);
                        }
                    }
                });

        // Returning true consumes every touch, so swiping cannot change the page. This keeps
        // payStyle in step with the page shown, since only the radio listener changes both
        // together.
        viewPager().setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


    }

    // The order of these calls fixes each page's index: 0, 1, 2 and then 3 for the coin page. When
    // isShowPlatform() is false only three pages exist and no coin pay button is created.
    private void initFragments() {
        initAlipayFragment();
        initWeChatFragment();
        initRechargeableFragment();
        if (BTSDKConstants.isShowPlatform()) {
            initLuckyCoin();
        }
    }

    // Builds the prepaid card page: a card type radio group, a face value grid, card number and
    // password fields, and a submit button. The submit button checks the input and then sends a
    // card payment with its own inline callback.
    private void initRechargeableFragment() {

        View layoutView = resource.getLayoutView("fragment_rechargeable_card_pay");
        final RadioGroup radioGroup = (RadioGroup) resource.getWidgetView(layoutView, "id_rechargeable_card_type_radiogroup");
        TextView accountTv = (TextView) resource.getWidgetView(layoutView, "id_rechargeable_card_type_account");
        TextView amountTv = (TextView) resource.getWidgetView(layoutView, "id_rechargeable_card_type_amount");
        final TextView origPriceTv = (TextView) resource.getWidgetView(layoutView, "id_rechargeable_card_type_origPrice");
        TextView disTv = (TextView) resource.getWidgetView(layoutView, "id_rechargeable_card_type_dis");
        TextView rechargeNowTv = (TextView) resource.getWidgetView(layoutView, "id_rechargeable_card_recharge_now");
        GridView gridView = (GridView) resource.getWidgetView(layoutView, "id_rechargeable_card_gridView");
        final EditText cardNumEt = (EditText) resource.getWidgetView(layoutView, "id_rechargeable_card_cardNum");
        final EditText cardPwdEt = (EditText) resource.getWidgetView(layoutView, "id_rechargeable_card_cardPwd");


        // The keyboard action moves from the number field to the password field and ends input
        // there.
        cardNumEt.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cardPwdEt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The local names are swapped compared with the other pages: origPrice holds the amount
        // and currentPrice holds the original price. The test is still the same: both discount
        // rows appear only when the original price is positive and above the amount. Example: an
        // amount of 8 with an original price of 10 shows them. An original price of 0 or 8 leaves
        // their visibility as the layout sets it.
        float origPrice = payParams.getAmount();
        accountTv.setText("充值账号: " + sharedPreferencesUtl.getUserName());
        String temp = "充值金额:" + payParams.getAmount() + "元";
        amountTv.setText(CharUtil.getSpannableTextColor(temp, payParams.getAmount() + ""));
        float currentPrice = payParams.getOrigPrice();
        if (currentPrice > 0) {
            if (currentPrice > origPrice) {
                origPriceTv.setVisibility(View.VISIBLE);
                disTv.setVisibility(View.VISIBLE);
                String discount = "折扣: " + BTSDKConstants.getDiscount() + "折";
                disTv.setText(CharUtil.getSpannableTextColor(discount,
                        BTSDKConstants.getDiscount()));
                origPriceTv.setText("原价: " + payParams.getOrigPrice() + "元");
            }
        }

        // The adapter owns the highlighted cell. The click listener keeps currentItem equal to the
        // adapter's selection so that submit reads the face value the user sees.
        denominationAdapter = new DenominationAdapter(denominations, context);
        gridView.setAdapter(denominationAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                denominationAdapter.setCurrentItem(position);
                currentItem = position;
            }
        });

        // Not throttled, so every card type change is applied. The selection is reset to position
        // 0 on each change, even when the same list is kept.
        RxRadioGroup.checkedChanges(radioGroup)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer checkedId) {
                        int cmcc = resource.getWidgetViewID("id_rechargeable_card_type_CMCC");
                        int wcdma = resource.getWidgetViewID("id_rechargeable_card_type_WCDMA");
                        int cdma = resource.getWidgetViewID("id_rechargeable_card_type_CDMA");
                        // These are three chained ternaries, so an id matching none of them keeps
                        // the previous code. Example: checking the WCDMA id gives 9, and the later
                        // lines leave it at 9.
                        payType = checkedId == cmcc ? 7 : payType;
                        payType = checkedId == wcdma ? 9 : payType;
                        payType = checkedId == cdma ? 8 : payType;
                        if (checkedId == cdma) {
                            // Swapping from eight values to seven is why the selection is reset
                            // below: an old position of 7 would have no cell in the shorter list.
                            denominationAdapter.setDenominations(denominations1);
                        } else {
                            denominationAdapter.setDenominations(denominations);
                        }
                        denominationAdapter.setCurrentItem(0);
                        currentItem = 0;
                    }
                });

        /**
         * When the view is clicked, throttleFirst block 1000 milliseconds
         */
        RxView.clicks(rechargeNowTv)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        final String cardNum = cardNumEt.getText().toString();
                        final String cardPwd = cardPwdEt.getText().toString();
                        // Checks run in order and stop at the first failure: empty card number,
                        // then empty password, then a face value below the amount. Each failure
                        // shows a toast and sends nothing.
                        if (TextUtils.isEmpty(cardNum)) {
                            ToastUtls.getInstance().showToast(context, "请输入充值卡账号");
                            return;
                        }
                        if (TextUtils.isEmpty(cardPwd)) {
                            ToastUtls.getInstance().showToast(context, "请输入充值卡密码");
                            return;
                        }

                        // The int face value is compared with the float amount. Example: an amount
                        // of 25 with position 1 selected (20) is refused, while position 2 (30)
                        // passes.
                        if (denominations[currentItem] < payParams.getAmount()) {
                            ToastUtls.getInstance().showToast(context, "充值卡面额不能小于充值金额");
                            return;
                        }

                        // Uses an inline callback instead of this presenter, so success here also
                        // shows a "started" toast before opening the web dialog. The card number,
                        // password and face value (as a string) fill the three fields that the
                        // other pages send as empty strings and "0".
                        HttpManager.startPay(1,
                                context,
                                new com.sy.sdk.able.RequestCallback() {
                                    @Override
                                    public void onSuccess(int what, ResultItem resultItem) {
                                        // Same status handling as the presenter's own onSuccess: 1
                                        // means the data item carries orderID and url, and any
                                        // other status shows the server's msg text.
                                        int code = resultItem.getIntValue("status");
                                        if (1 == code) {
                                            ToastUtls.getInstance().showToast(context, "发起成功");
                                            ResultItem data = resultItem.getItem("data");
                                            String orderID = data.getString("orderID");
                                            String url = data.getString("url");
                                            DialogUtl.showPayWebDialog(context,
                                                    orderID,
                                                    url,
                                                    payParams.getAmount(),
                                                    payStyle,
                                                    payParams.getOrigPrice()
                                            );
                                            dismiss();
                                        } else {
                                            ToastUtls.getInstance().showToast(context, resultItem.getString("msg"));
                                        }
                                    }

                                    @Override
                                    public void onError(int what, String error) {
                                        ToastUtls.getInstance().showToast(context, error);
                                    }
                                },
                                BTSDKConstants.appId,
                                BTSDKConstants.channelId,
                                sharedPreferencesUtl.getUserId(),
                                payParams.getServerID(),
                                payParams.getServerNAME(),
                                payParams.getRoleID(),
                                payParams.getRoleNAME(),
                                payParams.getProductID(),
                                payParams.getProductNAME(),
                                payType,//card type
                                payParams.getAmount(),
                                payParams.getOrigPrice(),
                                payParams.getExtension(),
                                cardNum,//card sn
                                cardPwd,//card pwd
                                denominations[currentItem] + "",//card denomination
                                BTSDKConstants.appKey,
                                payMode
                        );
                    }
                });

        // Added third, so this page has index 2.
        fragments.add(layoutView);

    }

    // Builds page 1 from the same layout as page 0. Only the label resource and the pay type codes
    // differ: 4 for the main button and 3 for the id_alipay_wechat_qr button.
    private void initWeChatFragment() {
        View layoutView = resource.getLayoutView("fragment_alipay_wechat_pay");
        TextView accountTv = (TextView) resource.getWidgetView(layoutView, "id_alipy_wechat_account");
        TextView amountTv = (TextView) resource.getWidgetView(layoutView, "id_alipy_wechat_amount");
        TextView weChatPayTv = (TextView) resource.getWidgetView(layoutView,
                "id_alipay_wechat_pay");
        TextView weChatQRTv = (TextView) resource.getWidgetView(layoutView,
                "id_alipay_wechat_qr");
        TextView origPriceTv = (TextView) resource.getWidgetView(layoutView, "id_alipy_wechat_origPrice");
        TextView disTv = (TextView) resource.getWidgetView(layoutView, "id_alipy_wechat_dis");
        // Same discount rule as the other pages: the rows appear only when the original price is
        // positive and greater than the amount.
        float currentPrice = payParams.getAmount();
        accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        String temp = "充值金额:" + payParams.getAmount() + "元";
        amountTv.setText(CharUtil.getSpannableTextColor(temp, payParams.getAmount() + ""));
        float origPrice = payParams.getOrigPrice();
        if (origPrice > 0) {
            if (origPrice > currentPrice) {
                origPriceTv.setVisibility(View.VISIBLE);
                disTv.setVisibility(View.VISIBLE);
                String discount = "折扣: " + BTSDKConstants.getDiscount() + "折";
                disTv.setText(CharUtil.getSpannableTextColor(discount,
                        BTSDKConstants.getDiscount()));
                origPriceTv.setText("原价: " + payParams.getOrigPrice() + "元");
            }
        }
        // The label comes from a string resource looked up by name, because the shared layout has
        // no page-specific text.
        weChatPayTv.setText(resource.getString("wechat_pay"));

        /**
         * When the view is clicked, throttleFirst block 100 milliseconds
         */
        RxView.clicks(weChatPayTv)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // Passes this presenter as the callback, so its onSuccess and onError
                        // handle the reply. The card number and password are empty strings and the
                        // face value is "0".
                        HttpManager.startPay(1,
                                context,
                                PaymentMethodPresenter.this,
                                BTSDKConstants.appId,
                                BTSDKConstants.channelId,
                                sharedPreferencesUtl.getUserId(),
                                payParams.getServerID(),
                                payParams.getServerNAME(),
                                payParams.getRoleID(),
                                payParams.getRoleNAME(),
                                payParams.getProductID(),
                                payParams.getProductNAME(),
                                4,
                                payParams.getAmount(),
                                payParams.getOrigPrice(),
                                payParams.getExtension(),
                                "",
                                "",
                                "0",
                                BTSDKConstants.appKey,
                                payMode
                        );
                    }
                });

        /**
         * When the view is clicked, throttleFirst block 100 milliseconds
         */
        RxView.clicks(weChatQRTv)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        HttpManager.startPay(1,
                                context,
                                PaymentMethodPresenter.this,
                                BTSDKConstants.appId,
                                BTSDKConstants.channelId,
                                sharedPreferencesUtl.getUserId(),
                                payParams.getServerID(),
                                payParams.getServerNAME(),
                                payParams.getRoleID(),
                                payParams.getRoleNAME(),
                                payParams.getProductID(),
                                payParams.getProductNAME(),
                                3,
                                payParams.getAmount(),
                                payParams.getOrigPrice(),
                                payParams.getExtension(),
                                "",
                                "",
                                "0",
                                BTSDKConstants.appKey,
                                payMode
                        );
                    }
                });


        // Added second, so this page has index 1.
        fragments.add(layoutView);

    }

    // Builds page 0, the page initView shows first. It sends pay type 11 from the main button and
    // 1 from the id_alipay_wechat_qr button, and this presenter's onSuccess answers both.
    private void initAlipayFragment() {
        View layoutView = resource.getLayoutView("fragment_alipay_wechat_pay");
        TextView accountTv = (TextView) resource.getWidgetView(layoutView, "id_alipy_wechat_account");
        TextView amountTv = (TextView) resource.getWidgetView(layoutView, "id_alipy_wechat_amount");
        TextView aliPayPayTv = (TextView) resource.getWidgetView(layoutView,
                "id_alipay_wechat_pay");
        TextView aliPayQRTv = (TextView) resource.getWidgetView(layoutView,
                "id_alipay_wechat_qr");
        TextView origPriceTv = (TextView) resource.getWidgetView(layoutView, "id_alipy_wechat_origPrice");
        TextView disTv = (TextView) resource.getWidgetView(layoutView, "id_alipy_wechat_dis");
        float currentPrice = payParams.getAmount();
        float origPrice = payParams.getOrigPrice();
        if (origPrice > 0) {
            if (origPrice > currentPrice) {
                origPriceTv.setVisibility(View.VISIBLE);
                disTv.setVisibility(View.VISIBLE);
                String discount = "折扣: " + BTSDKConstants.getDiscount() + "折";
                disTv.setText(CharUtil.getSpannableTextColor(discount,
                        BTSDKConstants.getDiscount()));
                origPriceTv.setText("原价:" + payParams.getOrigPrice() + "元");
            }
        }
        accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        String temp = "充值金额:" + payParams.getAmount() + "元";
        amountTv.setText(CharUtil.getSpannableTextColor(temp, payParams.getAmount() + ""));
        // Only this label and the two pay type codes distinguish this page from page 1, since both
        // inflate fragment_alipay_wechat_pay.
        aliPayPayTv.setText(resource.getString("alipay_pay"));

        /**
         * When the view is clicked, throttleFirst block 100 milliseconds
         */
        RxView.clicks(aliPayPayTv)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        HttpManager.startPay(1,
                                context,
                                PaymentMethodPresenter.this,
                                BTSDKConstants.appId,
                                BTSDKConstants.channelId,
                                sharedPreferencesUtl.getUserId(),
                                payParams.getServerID(),
                                payParams.getServerNAME(),
                                payParams.getRoleID(),
                                payParams.getRoleNAME(),
                                payParams.getProductID(),
                                payParams.getProductNAME(),
                                11,
                                payParams.getAmount(),
                                payParams.getOrigPrice(),
                                payParams.getExtension(),
                                "",
                                "",
                                "0",
                                BTSDKConstants.appKey,
                                payMode
                        );
                    }
                });

        /**
         * When the view is clicked, throttleFirst block 100 milliseconds
         */
        RxView.clicks(aliPayQRTv)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        HttpManager.startPay(1,
                                context,
                                PaymentMethodPresenter.this,
                                BTSDKConstants.appId,
                                BTSDKConstants.channelId,
                                sharedPreferencesUtl.getUserId(),
                                payParams.getServerID(),
                                payParams.getServerNAME(),
                                payParams.getRoleID(),
                                payParams.getRoleNAME(),
                                payParams.getProductID(),
                                payParams.getProductNAME(),
                                1,
                                payParams.getAmount(),
                                payParams.getOrigPrice(),
                                payParams.getExtension(),
                                "",
                                "",
                                "0",
                                BTSDKConstants.appKey,
                                payMode
                        );
                    }
                });


        // Added first, so this page has index 0.
        fragments.add(layoutView);

    }


    // Builds the coin page. It draws the cached coin count right away, starts refreshCoin to fetch
    // a fresh count, and calls checkedCoin to enable or disable the pay button. When the refresh
    // reply arrives it redraws the count and runs checkedCoin again.
    private void initLuckyCoin() {
        View layoutView = resource.getLayoutView("fragment_lucky_coin");
        TextView accountTv = (TextView) resource.getWidgetView(layoutView, "id_lucky_coin_account");
        TextView amountTv = (TextView) resource.getWidgetView(layoutView, "id_lucky_coin_amount");
        payTv = (TextView) resource.getWidgetView(layoutView,
                "id_lucky_coin_pay");
        TextView mineLuckyCoinTv = (TextView) resource.getWidgetView(layoutView,
                "id_lucky_coin_lucky_coin");
        TextView origPriceTv = (TextView) resource.getWidgetView(layoutView, "id_lucky_coin_origPrice");
        TextView disTv = (TextView) resource.getWidgetView(layoutView, "id_lucky_coin_dis");
        float currentPrice = payParams.getAmount();
        float origPrice = payParams.getOrigPrice();
        if (origPrice > 0) {
            if (origPrice > currentPrice) {
                origPriceTv.setVisibility(View.VISIBLE);
                disTv.setVisibility(View.VISIBLE);
                String discount = "折扣: " + BTSDKConstants.getDiscount() + "折";
                disTv.setText(CharUtil.getSpannableTextColor(discount,
                        BTSDKConstants.getDiscount()));
                origPriceTv.setText("原价: " + payParams.getOrigPrice() + "元");
            }
        }
        refreshCoin(mineLuckyCoinTv);
        accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        String temp = "充值金额:" + payParams.getAmount() + "元";
        amountTv.setText(CharUtil.getSpannableTextColor(temp, payParams.getAmount() + ""));
        // Draws the cached count from BTSDKConstants; refreshCoin stores the fetched value there
        // as well.
        mineLuckyCoinTv.setText("您的平台币:" + BTSDKConstants.getPlatformCoin() + "个");

        checkedCoin();

        fragments.add(layoutView);

    }

    // Enables the coin pay button only when the cached coin count covers ten coins per unit of
    // amount. Example: an amount of 6 needs 60 coins, so 59 shows the gray disabled button and 60
    // shows the enabled one. It reads payTv, so it must not run before initLuckyCoin has assigned
    // it.
    private void checkedCoin() {
        // amount * 10 is a float, so the int coin count is widened before the comparison. A
        // fractional amount such as 6.5 needs 65 coins.
        if (BTSDKConstants.getPlatformCoin() < (payParams.getAmount() * 10)) {
            payTv.setText("平台币不足");
            payTv.setClickable(false);
            payTv.setFocusable(false);
            // The background changes together with the clickable and focusable flags so that the
            // disabled state is visible.
            Drawable gray_background = resource.getDrawable("shape_gray_radius");
            payTv.setBackground(gray_background);
        } else {
            // Only this branch attaches a click handler. It sends pay type 10, and this presenter
            // handles the reply.
            payTv.setText("平台币支付");
            payTv.setClickable(true);
            payTv.setFocusable(true);
            Drawable blue_background = resource.getDrawable("shape_cut_radius");
            payTv.setBackground(blue_background);
            /**
             * When the view is clicked, throttleFirst block 100 milliseconds
             */
            RxView.clicks(payTv)
                    .throttleFirst(100, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void v) {
                            HttpManager.startPay(1,
                                    context,
                                    PaymentMethodPresenter.this,
                                    BTSDKConstants.appId,
                                    BTSDKConstants.channelId,
                                    sharedPreferencesUtl.getUserId(),
                                    payParams.getServerID(),
                                    payParams.getServerNAME(),
                                    payParams.getRoleID(),
                                    payParams.getRoleNAME(),
                                    payParams.getProductID(),
                                    payParams.getProductNAME(),
                                    10,
                                    payParams.getAmount(),
                                    payParams.getOrigPrice(),
                                    payParams.getExtension(),
                                    "",
                                    "",
                                    "0",
                                    BTSDKConstants.appKey,
                                    payMode
                            );
                        }
                    });
        }

    }

    // These accessors ask the view each time instead of caching its widgets.
    private RadioGroup radioGroup() {
        return view.radioGroup();
    }

    private ViewPager viewPager() {
        return view.viewPager();
    }

    private ImageView closeView() {
        return view.closeView();
    }

    // Checks for a null dialog and for one already hidden, so the close button, onCall and both
    // success handlers can call this without checking first.
    private void dismiss() {
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
        }
    }

    // PayDialogCallback hook; it closes this dialog through the same guarded dismiss.
    @Override
    public void onCall() {
        dismiss();
    }

    // Shared reply handler for the pay buttons on pages 0, 1 and 3; the card page uses its own
    // callback.
    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        int code = resultItem.getIntValue("status");
        // Status 1 means an order was created. The data item's orderID and url, the amount, the
        // original price and the current payStyle go to the web pay dialog, and then this dialog
        // closes. payStyle is read now, so it reflects the radio selection when the reply arrives.
        if (1 == code) {
            ResultItem data = resultItem.getItem("data");
            String orderID = data.getString("orderID");
            String url = data.getString("url");
            //show web pay dialog
            DialogUtl.showPayWebDialog(context,
                    orderID,
                    url,
                    payParams.getAmount(),
                    payStyle,
                    payParams.getOrigPrice()
            );
            dismiss();
        } else {
            ToastUtls.getInstance().showToast(context, resultItem.getString("msg"));
        }
    }

    // Shows the error text as given. The dialog stays open, so the user can press a pay button
    // again.
    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(context, error);
    }

    // Fetches the coin balance with request id 9. On status 1 the data string is parsed as an int,
    // stored in BTSDKConstants, drawn, and checked again with checkedCoin. Other statuses and
    // errors change nothing, so the cached count stays on screen.
    private void refreshCoin(final TextView mineLuckyCoinTv) {
        HttpManager.platcoin(9, context,
                new com.sy.sdk.able.RequestCallback() {
                    @Override
                    public void onSuccess(int what, ResultItem resultItem) {
                        int code = resultItem.getIntValue("status");
                        if (1 == code) {
                            // Integer.valueOf throws NumberFormatException if the data string is
                            // not a plain integer.
                            int pcoin = Integer.valueOf(resultItem.getString("data"));
                            BTSDKConstants.setPlatformCoin(pcoin);
                            mineLuckyCoinTv.setText("您的平台币:" + BTSDKConstants.getPlatformCoin() + "个");
                            checkedCoin();
                        }
                    }

                    @Override
                    public void onError(int what, String error) {

                    }
                },
                BTSDKConstants.appId,
                BTSDKConstants.channelId,
                BTSDKConstants.appKey);
    }

}
