/*
 * Callback for initialization, reporting success or failure with an integer error code.
 */
package com.sy.sdk.able;

public interface InitCallback {
    void initSucceed();
    void initDefeated(int errorCode);
}
