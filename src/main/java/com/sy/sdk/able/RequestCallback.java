/*
 * Request callback that receives a tag together with either a ResultItem or an error message.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

public interface RequestCallback {
    void onSuccess(int tag, ResultItem resultItem);
    void onError(int tag, String message);
}
