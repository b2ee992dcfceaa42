/*
 * Callback with a single no-argument notification that something has changed.
 */
package com.sy.sdk.able;

public interface ChangeCallback {
    void onChange();
}
