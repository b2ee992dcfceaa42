/*
 * Callback that receives the list of GiftModel values built from a result.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.GiftModel;

import java.util.List;

public interface GiftModeStructureCallback {
    void onStructure(List<GiftModel> list);
}
