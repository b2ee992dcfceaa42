/*
 * Callback contract reporting either a user name with token, or a failure message.
 */
package com.sy.sdk.able;

public interface LoginCallback {
     void onSuccess(String userName, String token);

     void onFail(String msg);
}
