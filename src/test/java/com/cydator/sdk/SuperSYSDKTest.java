/*
 * Robolectric tests that run SuperSYSDK through AggregatorGame. This activity starts the SDK in
 * onCreate and logs every listener callback to ExampleGame's event list, and the tests read those
 * results back with Game.event and the expected start of a line. logInWith registers an account
 * with the local HTTP server, then fills in and submits the login dialog. login waits for the init
 * report, opens login and returns the login line. The tests cover init, the login payload,
 * switching account through the account centre, an unpaid order, role submission, logout and exit.
 */
package com.cydator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.TextView;

import com.sy.sdk.biz.JavaScriptCallback;
import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.ui.dialog.AccountCentreDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.PayDialog;
import com.sy.sdk.ui.dialog.PaymentMethodDialog;
import com.sy.sdk.ui.dialog.SettingDialog;
import com.sy.sdk.ui.manager.ViewManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

/** The aggregator (com.cydator.sdk) driven by a short example game, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SuperSYSDKTest {

	/** The example game for the aggregator: starts SuperSYSDK in onCreate and logs every listener callback. */
	public static class AggregatorGame extends Activity implements SuperSYInitListener {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Starting the SDK in onCreate means setup() in start() has already triggered init
			// before each test body runs.
			SuperSYSDK.getInstance().init(this, this);
		}

		public void onInitResult(int code, String msg) { ExampleGame.log("onInitResult " + code + " " + msg); }
		/**
		 * Only info is logged, so the text after "onLoginResult " is the JSON that
		 * loginHandsUsernameAndToken parses.
		 */
		public void onLoginResult(int code, String msg, String info) { ExampleGame.log("onLoginResult " + info); }
		public void onPayResult(int code, String msg) { ExampleGame.log("onPayResult " + code + " " + msg); }
		public void onSwitchAccount(String token, String user) { ExampleGame.log("onSwitchAccount " + user); }
		public void onLogout() { ExampleGame.log("onLogout"); }
	}

	private AggregatorGame game;

	@Before
	public void start() {
		// The reset comes before the activity is built, so the init callback is logged after it.
		Game.reset();
		game = Robolectric.buildActivity(AggregatorGame.class).setup().get();
	}

	/** Logs in through the SDK's LoginDialog (opened by the caller) with an account registered on the stand-in. */
	public static void logInWith(Activity activity, String name) throws Exception {
		// Registers the account through a GET query with the fixed password "secret1", which the
		// dialog fields below reuse. The body is read to the end so the request has finished
		// before the dialog is used.
		try (InputStream in = new URL("http://127.0.0.1:" + Game.server.port()
				+ "/index.php?g=api&m=user&a=register_by_user&username=" + name + "&password=secret1").openStream()) {
			in.readAllBytes();
		}
		LoginDialog dialog = Game.dialog(activity, LoginDialog.class);
		Game.tap(dialog, "id_login_phone_login"); // phone login is the default; switch to account login
		Game.type(dialog, "id_login_accountET", name);
		Game.type(dialog, "id_login_pwdET", "secret1");
		Game.tap(dialog, "id_login_login");
	}

	private String login(String name) throws Exception {
		// The init report must be logged before login starts.
		Game.event("onInitResult 1");
		SuperSYSDK.getInstance().login(game);
		logInWith(game, name);
		return Game.event("onLoginResult ");
	}

	@Test
	public void initReportsSuccess() {
		Game.event("onInitResult 1 ");
	}

	@Test
	public void loginHandsUsernameAndToken() throws Exception {
		// Removes the "onLoginResult " prefix and parses the rest; the token must equal the one
		// the server stored for the account.
		JSONObject json = new JSONObject(login("aggr_login").substring("onLoginResult ".length()));
		assertEquals("aggr_login", json.getString("username"));
		assertEquals(Game.server.account("aggr_login").get("token"), json.getString("token"));
	}

	@Test
	public void switchAccountInTheSettingsReachesOnSwitchAccount() throws Exception {
		login("aggr_switch1"); // the config's Debug is false
		ViewManager.getInstance().onSuspensionBallClick(game);
		Game.tap(Game.dialog(game, AccountCentreDialog.class), "id_fragment_account_setting");
		Game.tap(Game.dialog(game, SettingDialog.class), "id_setting_switch_account");
		LoginDialog dialog = Game.dialog(game, LoginDialog.class);
		// The second account is created only after the login dialog has opened, and before its
		// fields are filled.
		Game.server.newAccount("aggr_switch2", "secret1", "");
		// Taps the toggle only when the account field is in phone input mode, that is, while phone
		// login is showing.
		if (((TextView) Game.view(dialog, "id_login_accountET")).getInputType() == InputType.TYPE_CLASS_PHONE) {
			Game.tap(dialog, "id_login_phone_login"); // to the account login
		}
		Game.type(dialog, "id_login_accountET", "aggr_switch2");
		Game.type(dialog, "id_login_pwdET", "secret1");
		Game.tap(dialog, "id_login_login");
		// A login made from the settings' switch-account path reaches the game as onSwitchAccount
		// with the new user, not as onLoginResult.
		Game.event("onSwitchAccount aggr_switch2");
	}

	@Test
	public void unpaidOrderReportsPayFail() throws Exception {
		login("aggr_pay");
		PayParams params = new PayParams();
		params.setPrice("6");
		params.setServerId("3");
		params.setOrderID("u8-1");
		params.setExtension("http://game.example/notify");
		SuperSYSDK.getInstance().pay(game, params);
		Game.tap(Game.dialog(game, PaymentMethodDialog.class), "id_alipay_wechat_pay");
		DialogFragment page = Game.dialog(game, PayDialog.class);
		WebView webView = Game.view(page, "id_pay_webview");
		((JavaScriptCallback) shadowOf(webView).getJavascriptInterface("android")).startRequest();
		// the billing service never confirms the order: the pay page gives up after 180 s
		Game.waitFor("the pay result", () -> {
			// Each poll moves the main looper ahead by 30 seconds, so six polls cover the
			// 180-second limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			return ExampleGame.events.stream().anyMatch(e -> e.startsWith("onPayResult"));
		});
		// 11 is one of the pay codes that SDKManager.onResult sends to onPayResult.
		Game.event("onPayResult 11 ");
		// The newest order must carry the price "6" as "6.0", and an extend value starting with
		// "SY185_".
		Map<String, Object> order = Game.server.orders.get(Game.server.orders.size() - 1);
		assertEquals("6.0", order.get("amount"));
		assertTrue(((String) order.get("extend")).startsWith("SY185_"));
	}

	@Test
	public void submitExtraDataReportsTheRole() throws Exception {
		login("aggr_role");
		UserExtraData data = new UserExtraData();
		data.setDataType(3);
		data.setRoleID("r-77");
		data.setRoleName("hero");
		data.setRoleLevel("12");
		data.setServerID(2);
		data.setServerName("s2");
		SuperSYSDK.getInstance().submitExtraData(data);
		// The report is polled for, and then the first report with role "r-77" is checked.
		Game.waitFor("the role report", () -> Game.server.reports.stream().anyMatch(r -> "r-77".equals(r.get("roleID"))));
		Map<String, Object> report = Game.server.reports.stream().filter(r -> "r-77".equals(r.get("roleID"))).findFirst().get();
		// The data type and role level reach the server as the strings "3" and "12".
		assertEquals("3", report.get("type"));
		assertEquals("12", report.get("roleLevel"));
	}

	@Test
	public void logoutReachesOnLogout() throws Exception {
		login("aggr_logout");
		SuperSYSDK.getInstance().logout();
		Game.event("onLogout");
	}

	@Test
	public void exitEndsInOnGameExit() {
		// Exit needs no login; the callback passed here must be run for "onGameExit" to be logged.
		SuperSYSDK.getInstance().exit(game, () -> ExampleGame.log("onGameExit"));
		Game.event("onGameExit");
	}
}
