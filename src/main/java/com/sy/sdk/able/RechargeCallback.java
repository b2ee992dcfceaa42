/*
 * Callback for a recharge outcome, with separate no-argument methods for success and for failure.
 */
package com.sy.sdk.able;

public interface RechargeCallback {
    void onRechargeSuccess();

    void onRechargeFail();
}
