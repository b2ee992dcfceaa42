package com.sy.sdk.able;

public interface LoginCallback {
     void onSuccess(String uid, String token);

     void onFail(String msg);
}
