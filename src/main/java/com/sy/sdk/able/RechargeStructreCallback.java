/*
 * Callback that receives the list of RechargeModel values built from a result.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.RechargeModel;

import java.util.List;

public interface RechargeStructreCallback {
    void onStructure(List<RechargeModel> list);
}
