package com.sy.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sy.sdk.SYSdk;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.presenter.BTWANSDKPresenter;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.ThreadManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.HttpUtl;
import com.sy.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/** Test helper: runs the example game under Robolectric against the SDK server stand-in. */
public class Game {

	/**
	 * One server per JVM. Its start() points the http proxy properties at it, so every Game in the
	 * run talks to the same state.
	 */
	public static final SdkServer server = new SdkServer();

	static {
		server.start();
		// Sends Robolectric's log to stdout, so the SDK's Log.e reports show up in the test
		// output.
		ShadowLog.stream = System.out;
	}

	/** Starts the example game, which initialises the SDK. */
	public static ExampleGame start() {
		// Reset comes before building the activity, so the new game starts from empty SDK statics.
		reset();
		return Robolectric.buildActivity(ExampleGame.class).setup().get();
	}

	/** Forgets the SDK's state, as a new process of the game would (the app's files stay). */
	public static void reset() {
		// Timers are cancelled before the requests are drained, so they cannot queue new ones
		// meanwhile.
		statics(false);
		try {
			// the previous game's requests (its do_init poller's): their answers run first, then the rest is dropped
			Field client = HttpUtl.class.getDeclaredField("client");
			client.setAccessible(true);
			OkHttpClient http = (OkHttpClient) client.get(null);
			http.dispatcher().cancelAll();
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			// Drops the calls that the answers above queued in turn.
			http.dispatcher().cancelAll();
			// Closes the pooled connections so the next game opens fresh ones to the server.
			http.connectionPool().evictAll();
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new AssertionError(e);
		}
		ExampleGame.events.clear();
		BTSDKConstants.destroy();
		// The singletons are nulled only after the answers that use them have run.
		statics(true);
	}

	/** Cancels the SDK's timers, then (clear) forgets its singletons and cached dialogs. */
	private static void statics(boolean clear) {
		for (Class<?> type : new Class<?>[] { SYSdk.class, BTWANSDKPresenter.class, BTWANSDKPresenter.BtwanSdkPersenterHolder.class,
				ViewManager.class, ThreadManager.class, DialogManager.class, DialogUtl.class, BtWanSharedPreferencesUtl.class }) {
			for (Field field : type.getDeclaredFields()) {
				// Only static reference fields that are not final are touched. Setting a final
				// field or nulling a primitive one would throw.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
						&& !field.getType().isPrimitive()) {
					try {
						field.setAccessible(true);
						if (field.get(null) instanceof Timer) {
							((Timer) field.get(null)).cancel();
						}
						if (clear) {
							field.set(null, null);
						}
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				}
			}
		}
	}

	/** Runs the main looper until the condition holds (background work goes on meanwhile). */
	public static void waitFor(String what, BooleanSupplier condition) {
		// 20 second deadline, checked after each pass.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs the main-looper tasks that background threads posted since the last pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; events " + ExampleGame.events
						+ "; toast " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for an event of the example game that starts with the prefix, and returns it. */
	public static String event(String prefix) {
		waitFor("event " + prefix, () -> ExampleGame.events.stream().anyMatch(e -> e.startsWith(prefix)));
		// The earliest matching event is returned, even when a later one with the same prefix
		// ended the wait.
		return ExampleGame.events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
	}

	/** Waits for a dialog of the class to be shown on the activity, and returns it. */
	@SuppressWarnings("unchecked")
	public static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
		waitFor(type.getSimpleName(), () -> find(activity, type) != null);
		return (T) find(activity, type);
	}

	public static boolean showing(Activity activity, Class<? extends DialogFragment> type) {
		// A show or dismiss that is committed but not yet run counts too.
		activity.getFragmentManager().executePendingTransactions();
		return find(activity, type) != null;
	}

	private static DialogFragment find(Activity activity, Class<? extends DialogFragment> type) {
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			// A fragment still listed after dismissal, or with no dialog yet, does not count as
			// showing.
			if (type.isInstance(f) && f.isAdded() && ((DialogFragment) f).getDialog() != null
					&& ((DialogFragment) f).getDialog().isShowing()) {
				return (DialogFragment) f;
			}
		}
		return null;
	}

	/** The view of a shown dialog with the id name its layout gives it. */
	@SuppressWarnings("unchecked")
	public static <V extends View> V view(DialogFragment dialog, String idName) {
		View root = dialog.getDialog().getWindow().getDecorView();
		return (V) com.sy.sdk.resloader.ReflectResource.getInstance(dialog.getActivity()).getWidgetView(root, idName);
	}

	public static void type(DialogFragment dialog, String idName, String text) {
		((TextView) view(dialog, idName)).setText(text);
	}

	/** Taps the view, then lets the main looper run. Taps on the same view within a second are dropped by the SDK. */
	public static void tap(DialogFragment dialog, String idName) {
		view(dialog, idName).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
