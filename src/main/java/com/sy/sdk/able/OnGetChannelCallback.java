/*
 * Callback contract reporting either an error code, or a what code plus channel id.
 */
package com.sy.sdk.able;

public interface OnGetChannelCallback {
    void onGetChannelError(int code);
    void onGetChannelSuccess(int what,String channelId);

}
