/*
 * Tests the ronghe185 adapter the way the QuickSDK host calls it. Setup registers login and logout
 * notifiers that log to ExampleGame's events, clears SdkAdapter's public flags, calls init and
 * waits until init has reported code 1. Logins reuse SuperSYSDKTest.logInWith. The tests cover the
 * user handed to the notifier, a failed trial-account login, the data type of each role report, a
 * single logout notice, and ApkDownloader's handler messages when a download succeeds or is
 * refused.
 */
package com.quicksdk.apiadapter.ronghe185;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.cydator.sdk.SuperSYSDKTest;
import com.quicksdk.QuickSDK;
import com.quicksdk.download.ApkDownloader;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.OnePlayResultDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The QuickSDK channel adapter (ronghe185) and ApkDownloader, as the QuickSDK host calls them, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class QuickSdkAdapterTest {

	private Activity activity;

	@Before
	public void start() {
		Game.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			public void onSuccess(UserInfo u) { ExampleGame.log("login " + u.getUID() + " " + u.getUserName() + " " + u.getToken()); }
			public void onCancel() { ExampleGame.log("loginCancel"); }
			public void onFailed(String message, String trace) { ExampleGame.log("loginFailed " + message); }
		}).setLogoutNotifier(new LogoutNotifier() {
			public void onSuccess() { ExampleGame.log("logout"); }
			public void onFailed(String message, String trace) { ExampleGame.log("logoutFailed " + message); }
		});
		// SdkAdapter is one instance for the whole process, so flags left over from an earlier
		// test would otherwise carry over, and the init wait could pass at once.
		SdkAdapter.getInstance().loggedIn = false;
		SdkAdapter.getInstance().initialized = false;
		SdkAdapter.getInstance().init(activity);
		// initialized becomes true only when init reports code 1.
		Game.waitFor("init", () -> SdkAdapter.getInstance().initialized);
	}

	private String login(String name) throws Exception {
		UserAdapter.getInstance().login(activity);
		SuperSYSDKTest.logInWith(activity, name);
		return Game.event("login ");
	}

	@Test
	public void loginHandsTheUserToTheNotifier() throws Exception {
		String event = login("quick_login");
		// The expected line is "login <uid> <name> <token>"; the uid and the name are both the
		// user name.
		assertEquals("login quick_login quick_login " + Game.server.account("quick_login").get("token"), event);
	}

	@Test
	public void failedLoginReachesTheNotifier() {
		UserAdapter.getInstance().login(activity);
		Game.tap(Game.dialog(activity, LoginDialog.class), "id_login_one_key_play");
		OnePlayResultDialog result = Game.dialog(activity, OnePlayResultDialog.class);
		TextView account = Game.view(result, "id_one_play_result_account");
		// Waits until the account text shows an "SY" account. The regex then keeps "SY" plus its
		// digits, so "account SY123" becomes "SY123".
		Game.waitFor("trial account", () -> account.getText().toString().contains("SY"));
		// Holds the server's lock while its stored account is edited.
		synchronized (Game.server) { // the trial account's password was changed meanwhile
			Game.server.account(account.getText().toString().replaceAll(".*(SY\\d+).*", "$1")).put("password", "changed");
		}
		Game.tap(result, "id_one_play_result_run");
		// The stored password no longer matches, so the SDK login fails and
		// UserAdapter.loginFailed reaches onFailed.
		Game.event("loginFailed ");
	}

	private static GameRoleInfo role(String roleId, String level) {
		GameRoleInfo info = new GameRoleInfo();
		info.setServerID("9");
		info.setServerName("s9");
		info.setGameRoleID(roleId);
		// A null role id also gives a null name and a null balance, which is the incomplete role
		// used in the last report.
		info.setGameRoleName(roleId == null ? null : "hero");
		info.setGameRoleLevel(level);
		info.setGameBalance(roleId == null ? null : "0");
		info.setVipLevel("1");
		return info;
	}

	/** Hands the role to the adapter and returns the dataType that reached report_data. */
	private String report(GameRoleInfo info, boolean isCreate) {
		// Counts the reports first, so the report read after the wait is the first new one, at
		// index before.
		int before = Game.server.reports.size();
		UserAdapter.getInstance().setGameRoleInfo(activity, info, isCreate);
		Game.waitFor("a report", () -> Game.server.reports.size() > before);
		Map<String, Object> r = Game.server.reports.get(before);
		assertEquals("9", r.get("serverID"));
		return (String) r.get("type");
	}

	@Test
	public void roleInfoReportsTheMatchingDataType() throws Exception {
		login("quick_role");
		// After a login, initialized is false, so the first report is not an exit. A new role
		// gives "2", the same role and level again gives "3", level 1 to 2 gives "4", and a role
		// with no id gives "1".
		assertEquals("2", report(role("r1", "1"), true));
		assertEquals("3", report(role("r1", "1"), false));
		assertEquals("4", report(role("r1", "2"), false));
		assertEquals("1", report(role(null, null), false));
	}

	@Test
	public void logoutNotifiesOnce() throws Exception {
		login("quick_logout");
		// UserAdapter.logout notifies by itself. SdkAdapter.onLogout's posted check must then find
		// no user, so the count stays at one after the looper settles.
		UserAdapter.getInstance().logout(activity);
		Game.event("logout");
		Game.waitFor("the looper to settle", () -> true);
		assertEquals(1, ExampleGame.events.stream().filter("logout"::equals).count());
	}

	/** Downloads the stand-in's file and returns the handler's messages up to the last one expected. */
	private List<Integer> download(int last) {
		// CopyOnWriteArrayList lets the wait read the list while the handler appends to it.
		List<Integer> messages = new CopyOnWriteArrayList<>();
		ApkDownloader downloader = new ApkDownloader(activity, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) { messages.add(msg.what); }
		});
		downloader.startDownload("http://api.gamesdk.example/download/game.apk", "game.apk");
		Game.waitFor("message " + last, () -> messages.contains(last));
		return messages;
	}

	@Test
	public void downloaderSavesTheFile() {
		// Waits for message 5, then expects 2 as the first message, at least one 3, and an
		// 8192-byte file.
		List<Integer> messages = download(5);
		assertEquals(2, (int) messages.get(0));
		assertTrue(messages.contains(3));
		// A second downloader is made only to ask for the save directory. The file is deleted so
		// later runs start without it.
		File file = new File(new ApkDownloader(activity, null).getSaveDir(), "game.apk");
		assertEquals(8192, file.length());
		file.delete();
	}

	@Test
	public void refusedDownloadReportsAnError() {
		Game.server.refuseDownload = true;
		try {
			// With downloads refused, the messages reach 4 and never 5; the finally block restores
			// the flag for the other tests.
			assertFalse(download(4).contains(5));
		} finally {
			Game.server.refuseDownload = false;
		}
	}
}
