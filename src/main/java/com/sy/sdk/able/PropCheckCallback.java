/*
 * Callback that receives the id and the name of a checked prop.
 */
package com.sy.sdk.able;

public interface PropCheckCallback {
    void onPropCheck(String id, String name);
}
