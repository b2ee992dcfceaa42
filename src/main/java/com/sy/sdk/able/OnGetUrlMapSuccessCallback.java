/*
 * Callback that receives the ResultItem once a URL map has been fetched.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

public interface OnGetUrlMapSuccessCallback {
    void onGetUrlMapSuccess(ResultItem resultItem);
}
