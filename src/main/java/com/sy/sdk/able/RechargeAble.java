/*
 * Contract taking a ResultItem list, a callback and an app name in one structure call.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

import java.util.List;

public interface RechargeAble {
    void structure(List<ResultItem> list, RechargeStructreCallback callback, String appName);
}
