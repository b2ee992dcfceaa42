/*
 * Callback with one no-argument method invoked after a logout.
 */
package com.sy.sdk.able;

public interface OnLogoutCallback {
    public void onLogout();
}
