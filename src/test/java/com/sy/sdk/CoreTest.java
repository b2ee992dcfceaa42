/*
 * Checks SDK parts directly, apart from the game flows: ResultItem's JSON getters and their
 * defaults, ReflectResource inflating layouts from the resource APK copied out of assets, and
 * DialogUtl making dialogs for the activity it is given. It also checks ThreadPool running tasks
 * and HttpUtl delivering success and error callbacks. The private waitFor drives the main Looper
 * between checks, so work posted back from other threads can finish. loadResources must run before
 * any ReflectResource lookup.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.thread.ThreadPool;
import com.sy.sdk.ui.dialog.SubmitPwdDialog;
import com.sy.sdk.utls.AssetsUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.HttpUtl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void resultItemReadsTheServersJson() throws Exception {
		ResultItem item = new ResultItem(new JSONObject(
				"{\"status\":1,\"n\":\"12\",\"s\":null,\"data\":{\"name\":\"a\"},\"list\":[{\"id\":1},{\"id\":2}],\"text\":\"x\"}"));
		// A missing key and a JSON null both read as an empty string, and a number reads back as
		// its text.
		assertEquals("", item.getString("missing"));
		assertEquals("", item.getString("s"));
		assertEquals("1", item.getString("status"));
		// getIntValue parses the string 12 and gives 0 for text that is not a number.
		assertEquals(12, item.getIntValue("n"));
		assertEquals(0, item.getIntValue("text"));
		// getBooleanValue compares the field with the value given: status 1 is true against 1 and
		// false against 0.
		assertTrue(item.getBooleanValue("status", 1));
		assertFalse(item.getBooleanValue("status", 0));
		assertEquals("a", item.getItem("data").getString("name"));
		// getItem gives null for a value that is not an object and for a missing key. getItems
		// maps each array element, so index 1 is the object with id 2.
		assertNull(item.getItem("text"));
		assertNull(item.getItem("missing"));
		assertEquals(2, item.getItems("list").get(1).getIntValue("id"));
		assertNull(item.getItems("missing"));
	}

	@Test
	public void reflectResourceInflatesFromTheCopiedResourceApk() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ReflectResource resource = loadResources(activity);
		View view = resource.getLayoutView("dialog_login");
		assertTrue(resource.getWidgetView(view, "id_login_login") instanceof Button);
		// Each getLayoutView call inflates a new view rather than returning the one made before.
		assertTrue(view != resource.getLayoutView("dialog_login"));
	}

	/** Copies the resource APK as SYSdk.init does and points ReflectResource at it. */
	private static ReflectResource loadResources(Activity activity) {
		String path = activity.getExternalCacheDir().getAbsolutePath() + "/SYSDK/Resource/";
		List<Boolean> copied = new ArrayList<Boolean>();
		// initResourceApk emits a value after copying. It is collected into the list, the looper
		// is run until it arrives, and it must be true.
		AssetsUtl.initResourceApk(activity, path).subscribe(copied::add);
		waitFor(() -> !copied.isEmpty());
		assertTrue(copied.get(0));
		// The dex path names the APK file inside the copied folder. It, the package name and the
		// debug flag are set before getInstance is called.
		ReflectResource.setBTWResDexpath(path + "/SYSdkResources.apk");
		ReflectResource.setBTWResPackageName("com.sysdk.resources");
		ReflectResource.setSourceDebug(false);
		return ReflectResource.getInstance(activity);
	}

	@Test
	public void cachedDialogsAreMadeForTheActivityThatShowsThem() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		loadResources(first);
		// Both kinds of dialog are first shown for an activity that is then finished. Shown again
		// for a second activity, each must be created with that activity as its base context.
		DialogUtl.showHintDialog(first, "提示", "first", null, null, null);
		DialogUtl.showSubmitPwdDialog(first, "token", "1");
		first.finish();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		DialogUtl.showHintDialog(second, "提示", "second", null, null, null);
		// The dialog's context wraps the activity, so the base context is what is compared.
		assertEquals(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		DialogUtl.showSubmitPwdDialog(second, "token", "1");
		assertTrue(ShadowDialog.getLatestDialog() instanceof SubmitPwdDialog);
		assertEquals(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void threadPoolRunsWhatItIsGiven() {
		// Filled from the pool's threads and read on the test thread, hence a
		// CopyOnWriteArrayList.
		List<Integer> ran = new CopyOnWriteArrayList<Integer>();
		ThreadPool pool = new ThreadPool();
		for (int i = 0; i < 5; i++) {
			// The loop index is copied to an effectively final local for the lambda.
			int n = i;
			pool.execute(() -> ran.add(n));
		}
		// Only the count is checked, not the order in which tasks ran.
		waitFor(() -> ran.size() == 5);
	}

	@Test
	public void httpUtlAnswersOnTheMainThreadWithItsWhat() throws Exception {
		// Port 0 lets the system choose a free port, read back after start.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// /json answers a JSON status, and every other path answers text that is not JSON, so
			// the POST to /text takes the error path.
			byte[] body = (exchange.getRequestURI().getPath().equals("/json") ? "{\"status\":1}" : "not json")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		int port = server.getAddress().getPort();
		List<String> answers = new ArrayList<String>();
		RequestCallback callback = new RequestCallback() {
			@Override
			public void onSuccess(int what, ResultItem resultItem) {
				// Each answer records its what value, so the result shows which request it belongs
				// to, and whether the callback ran on the main looper.
				answers.add(what + " ok " + resultItem.getIntValue("status") + " " + (Looper.myLooper() == Looper.getMainLooper()));
			}

			@Override
			public void onError(int what, String error) {
				answers.add(what + " error " + (Looper.myLooper() == Looper.getMainLooper()));
			}
		};
		HttpUtl.getHttp(null, 7, "http://127.0.0.1:" + port + "/json", callback);
		waitFor(() -> answers.size() == 1);
		HttpUtl.postHttpNoLoading(null, 8, "http://127.0.0.1:" + port + "/text", new okhttp3.FormBody.Builder().build(), callback);
		waitFor(() -> answers.size() == 2);
		// With the server stopped, the third request cannot connect and must also report its error
		// on the main thread.
		server.stop(0);
		HttpUtl.getHttp(null, 9, "http://127.0.0.1:" + port + "/json", callback);
		waitFor(() -> answers.size() == 3);
		assertEquals(List.of("7 ok 1 true", "8 error true", "9 error true"), answers);
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) {
		// Up to 500 rounds of 20 ms, about ten seconds. The final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
