/*
 * Callback that receives a checked GearModel together with its list position.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.GearModel;

public interface GMCheckedCallback {
    void onGmCheck(GearModel model, int position);
}
