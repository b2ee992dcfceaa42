/*
 * Single-method callback that delivers a user name and token to its implementer.
 */
package com.sy.sdk.able;

public interface OnSwitchCallback {
    void onSwitchCallback(String userName,String token);
}
