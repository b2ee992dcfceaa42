/*
 * Callback with separate no-argument methods for initialization success and for failure.
 */
package com.sy.sdk.able;

public interface GMInitCallback {
    void onGMInitSucceed();
    void onGMInitDefeated();
}
