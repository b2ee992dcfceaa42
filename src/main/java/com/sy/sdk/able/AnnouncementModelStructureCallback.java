/*
 * Callback that receives the list of AnnouncementModel values built from a result.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.AnnouncementModel;

import java.util.List;

public interface AnnouncementModelStructureCallback {
    void onStructure(List<AnnouncementModel> list);
}
