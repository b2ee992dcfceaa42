/*
 * Callback that receives the GearModel that was clicked.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.GearModel;

public interface GMClickCallback {
    void onGmClick(GearModel model);
}
