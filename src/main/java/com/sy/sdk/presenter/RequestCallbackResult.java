/*
 * Handles request results only by writing them to the Android info log under the
 * RequestCallbackResult tag.
 */
package com.sy.sdk.presenter;

import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ResultItem;

public class RequestCallbackResult implements RequestCallback{

	@Override
	public void onSuccess(int what, ResultItem item) {
		// Assumes item is non-null; the message combines its msg and status fields with the
		// request code.
		Log.i("RequestCallbackResult", item.getString("msg") + " status is " + item.getIntValue("status") + " what is " + what);
	}

	@Override
	public void onError(int what, String msg) {
		Log.i("RequestCallbackResult", msg);
	}

}
