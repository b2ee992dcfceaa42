/*
 * Callback with one no-argument method fired when a URL result arrives.
 */
package com.sy.sdk.able;

public interface OnUrlResultCallback {
    void onUrlResult();
}
