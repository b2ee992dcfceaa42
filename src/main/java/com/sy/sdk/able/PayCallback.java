/*
 * Callback for a payment outcome, with one method each for success, failure and cancellation.
 */
package com.sy.sdk.able;

public interface PayCallback {
    // 支付成功
    void onPaySuccess();

    // 支付失败
    void onPayFail(String msg);

    // 支付取消
    void onPayCancle();
}
