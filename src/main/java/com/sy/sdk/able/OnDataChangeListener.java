/*
 * Listener with one no-argument method fired when data changes.
 */
package com.sy.sdk.able;

public interface OnDataChangeListener {
    void onDataChange();
}
