/*
 * Runs GET and POST requests on one shared OkHttpClient and delivers each outcome on the main
 * thread as onSuccess with a parsed ResultItem or onError with a message, both tagged with the
 * caller's request code. postHttp shows DialogUtl's loading dialog when the context is an Activity
 * and passes loading as true, so result calls hideLoading when that request ends.
 */
package com.sy.sdk.utls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ResultItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: 异步执行, 回调在主线程
 */
public class HttpUtl {
	/**
	 * A single client for all calls, so connections and threads are pooled across requests.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	public static void getHttp(Context context, int what, String url, RequestCallback callback) {
		request(false, what, url, null, callback);
	}

	public static void postHttp(final Context context, int what, String url, RequestBody body, RequestCallback callback) {
		if (context instanceof Activity) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					DialogUtl.showLoading(context);
				}
			});
		}
		request(true, what, url, body, callback);
	}

	public static void postHttpNoLoading(Context context, int what, String url, RequestBody body, RequestCallback callback) {
		request(false, what, url, body, callback);
	}

	private static void request(final boolean loading, final int what, final String url, RequestBody body,
			final RequestCallback callback) {
		Request request;
		try {
			Request.Builder builder = new Request.Builder().url(url);
			// Without a body the builder stays a GET; with one it becomes a POST.
			request = (body == null ? builder : builder.post(body)).build();
		} catch (Exception e) {
			Log.e("SYSDK", "bad url " + url);
			result(loading, what, null, "请求地址错误", callback);
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("SYSDK", url + " : " + e);
				result(loading, what, null, "网络连接失败，请检查网络", callback);
			}

			@Override
			public void onResponse(Call call, Response response) {
				ResultItem item = null;
				// Set before parsing so a non-2xx reply reports its status code; the catches below
				// overwrite it for a failed read or JSON parse.
				String error = "服务器异常(" + response.code() + ")";
				try {
					if (response.isSuccessful()) {
						item = new ResultItem(new JSONObject(response.body().string()));
					}
				} catch (IOException e) {
					error = "网络连接失败，请检查网络";
				} catch (JSONException e) {
					error = "数据解析失败";
				} finally {
					// Closing in finally releases the connection whether parsing succeeded or not.
					response.close();
				}
				if (item == null) {
					Log.e("SYSDK", url + " : " + error);
				}
				// item stays null for a non-2xx status, a failed read or a body that is not a JSON
				// object, and each of those goes to onError.
				result(loading, what, item, error, callback);
			}
		});
	}

	private static void result(final boolean loading, final int what, final ResultItem item, final String error,
			final RequestCallback callback) {
		// Posted to the main looper so the loading dialog and the callback are handled on the UI
		// thread, with hideLoading running before the callback.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (loading) {
					DialogUtl.hideLoading();
				}
				if (item != null) {
					callback.onSuccess(what, item);
				} else {
					callback.onError(what, error);
				}
			}
		});
	}
}
