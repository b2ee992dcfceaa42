package com.sy.sdk.able;

import com.sy.sdk.model.RoleInfo;

public interface GMSendPropCallback {
    void onSendPropCallback(String id, String name, RoleInfo info);
}
