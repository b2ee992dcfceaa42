/*
 * Callback with one no-argument method fired from the pay dialog.
 */
package com.sy.sdk.able;

public interface PayDialogCallback {
    void onCall();
}
