/*
 * Callback with one no-argument method invoked for a logout.
 */
package com.sy.sdk.able;

public interface ExitCallback {
    void logout();
}
