/*
 * Contract that takes a list of ResultItem values and reports GiftModel values through a callback.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

import java.util.List;

public interface GiftStructureAbe {
    void structure(List<ResultItem> list, GiftModeStructureCallback callback);
}
