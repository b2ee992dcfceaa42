/*
 * Dialog that shows a payment page in a WebView, with a title built from the payment method, the
 * amount and any original price. The setters for order ID, URL, amounts and pay style must be
 * called before the dialog is shown, because onCreateView reads them only once. Page scripts reach
 * the app through a JavaScriptCallback bound as "android"; that callback is also told when the
 * dialog closes through the close button or a cancel. The dialog registers with DialogManager in
 * onCreateView and unregisters in dismiss.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.biz.JavaScriptCallback;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.ToastUtls;

@SuppressLint({"NewApi", "SetJavaScriptEnabled", "JavascriptInterface"})
public class PayDialog extends DialogFragment {
    // Labels indexed by payStyle. Index 2 is empty, and any index outside 0 to 4 also gives no
    // label.
    private static final String[] STYLES = {"支付宝", "微信", "", "充值卡", "平台币"};
    private Context mContext;
    private ReflectResource resource;
    private JavaScriptCallback jsCallback;
    private String orderId;
    private String url;
    private float amount;
    private float origPrice;
    private int payStyle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Paired with removeDialog in dismiss.
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_pay");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        TextView titleTv = (TextView) resource.getWidgetView(view, "id_pay_title");
        // Float concatenation prints 6 as "6.0". payStyle 2 or an out-of-range value leaves only
        // the pay text and the amount.
        String title = (payStyle >= 0 && payStyle < STYLES.length ? STYLES[payStyle] : "") + "支付 " + amount + "元";
        // The original price is appended only when it exceeds the amount. origPrice 10.0 with
        // amount 6.0 adds it; an unset origPrice of 0 adds nothing.
        titleTv.setText(origPrice > amount ? title + " (原价" + origPrice + "元)" : title);
        ImageView closeIv = (ImageView) resource.getWidgetView(view, "id_pay_close");
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The script bridge is told first; then the dialog is dismissed, which also
                // unregisters it.
                jsCallback.dismiss();
                dismiss();
            }
        });
        WebView webView = (WebView) resource.getWidgetView(view, "id_pay_webview");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // http and https links stay in the WebView, since returning false lets it load
                // them; any other scheme is handed off as an app link.
                if (link.startsWith("http")) {
                    return false;
                }
                try {
                    // Sends the link to whichever app handles its scheme; if none is installed, a
                    // toast is shown instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    ToastUtls.getInstance().showToast(mContext, "未安装支付宝或微信");
                }
                // Returning true stops the WebView from trying to load the non-HTTP link itself.
                return true;
            }
        });
        // Built with the order ID stored at this point, so calling setOrderId after the view
        // exists has no effect on the bridge.
        jsCallback = new JavaScriptCallback(mContext, orderId, this);
        webView.addJavascriptInterface(jsCallback, "android");
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ScreenUtl screenUtl = ScreenUtl.getInstance(mContext);
        // Set after super.onStart, which shows the dialog, so the size applies to the visible
        // window. The width is the screen width less dip2px(20); the height also subtracts the
        // status bar height.
        getDialog().getWindow().setLayout(screenUtl.getScreenWidth() - screenUtl.dip2px(20),
                screenUtl.getScreenHeight() - screenUtl.getStatusBarHeight() - screenUtl.dip2px(20));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel tells the bridge just as the close button does; jsCallback exists only once
        // onCreateView has run.
        jsCallback.dismiss();
        super.onCancel(dialog);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setOrigPrice(float origPrice) {
        this.origPrice = origPrice;
    }

    public void setPayStyle(int payStyle) {
        this.payStyle = payStyle;
    }

    @Override
    public void dismiss() {
        // Unregisters before the framework dismissal, mirroring addManager in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
