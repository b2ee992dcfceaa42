/*
 * Contract that takes a list of ResultItem values and hands back AnnouncementModel values through
 * a callback.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

import java.util.List;

public interface AnnouncementAble {
    void structure(List<ResultItem> list, AnnouncementModelStructureCallback callback);
}
