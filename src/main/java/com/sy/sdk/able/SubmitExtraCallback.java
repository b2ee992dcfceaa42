/*
 * Callback that receives the submitted extra data as a string.
 */
package com.sy.sdk.able;

public interface SubmitExtraCallback {
    void onSubmit(String data);
}
