/*
 * Callback with one no-argument method fired when the user confirms.
 */
package com.sy.sdk.able;

public interface OnConfirmCallback {
    void onConfirm();
}
