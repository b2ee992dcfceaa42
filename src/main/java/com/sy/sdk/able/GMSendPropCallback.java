/*
 * Callback interface that hands a gear id, prop id and RoleInfo to its implementer.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.RoleInfo;

public interface GMSendPropCallback {
    void onSendPropCallback(String gearId, String propId, RoleInfo info);
}
