/*
 * Callback with one no-argument method that signals cancellation of a load.
 */
package com.sy.sdk.able;

public interface LoadCancleCallback {
    void onCancle();
}
