/*
 * Callback with one no-argument method fired from the user center.
 */
package com.sy.sdk.able;

public interface UserCenterCallback {
    void onCall();
}
