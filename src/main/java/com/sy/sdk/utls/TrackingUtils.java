// Stand-in: the analytics service (Reyun TrackingIO) is not part of this project; these calls only log.
package com.sy.sdk.utls;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TrackingUtils {

	public static void initTracking(Context context, String key, String channel) {
		Log.i("SYSDK", "tracking init key=" + key + " channel=" + channel);
	}

	public static void setRegisterWithAccountID(String account) {
		Log.i("SYSDK", "tracking register " + account);
	}

	public static void setLoginSuccessBusiness(String account) {
		Log.i("SYSDK", "tracking login " + account);
	}

	public static void setEvent(String event, Map<String, Object> extra) {
		Log.i("SYSDK", "tracking event " + event + " " + extra);
	}
}
