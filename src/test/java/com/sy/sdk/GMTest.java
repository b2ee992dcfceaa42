/*
 * Runs the SDK's GM tools and role reporting end to end through the example game under
 * Robolectric, checking toasts, dialog rows and what Game.server recorded. Each test logs a new
 * account in through LoginDialog, then calls initGM or submitExtraData with the fixed role from
 * role(). login() must come first, because it sets the game field that ball() and tapBall read.
 * openGM can put a paid gear-1 order on the server before initGM, so the gear list starts with one
 * gear opened. tapBall then opens GMDialog from the floating ball and waits for both gear rows.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.sdk.biz.JavaScriptCallback;
import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.GMDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.PayDialog;
import com.sy.sdk.ui.dialog.PaymentMethodDialog;
import com.sy.sdk.ui.dialog.PropDialog;
import com.sy.sdk.ui.widget.GMBall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** GM tools (SYSdk.initGM, the GM ball, GMDialog, PropDialog) and role-data reporting, from the example game. */
@RunWith(RobolectricTestRunner.class)
public class GMTest {
	/**
	 * Next user name to hand out; each login() takes a new value, so no two logins in one run
	 * register the same account.
	 */
	private static long next = 13900095001L;
	/**
	 * The activity started by the last login(); ball(), tapBall and the tests read it, so they
	 * need login() to have run.
	 */
	private ExampleGame game;

	/** Starts the game and logs a fresh account in through LoginDialog; returns its user name. */
	private String login() {
		String name = "" + next++; // the phone is the user name too, so either login style finds it
		// Registers the account before the game starts, with password secret1 and the same value
		// as its phone.
		Game.server.newAccount(name, "secret1", name);
		game = Game.start();
		LoginDialog login = Game.dialog(game, LoginDialog.class);
		Game.type(login, "id_login_accountET", name);
		Game.type(login, "id_login_pwdET", "secret1");
		Game.tap(login, "id_login_login");
		// Takes the game's logged login event, so later steps run against a logged-in SDK.
		Game.event("login ");
		return name;
	}

	/**
	 * Builds the fixed role used by every test: server 7, role r1 named 勇者, level 12, money 300,
	 * VIP 3, data type 3. submitExtraDataReportsTheRole checks these exact values in the report.
	 */
	private static RoleInfo role(String user) {
		RoleInfo r = new RoleInfo();
		r.setUserNAME(user);
		r.setServerID(7);
		r.setServerNAME("七服");
		r.setRoleID("r1");
		r.setRoleNAME("勇者");
		r.setRoleLevel(12);
		r.setMoneyNum(300);
		r.setVipLevel("3");
		r.setDataType(3);
		return r;
	}

	/**
	 * Scans only the direct children of the content view and returns null when no GMBall is there,
	 * which the refusal test relies on.
	 */
	private GMBall ball() {
		ViewGroup content = game.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof GMBall) {
				return (GMBall) content.getChildAt(i);
			}
		}
		return null;
	}

	/** Logs in, starts GM for the role and taps the ball once it shows; returns the GM dialog with its gears. */
	private GMDialog openGM(boolean gear1Opened) {
		String user = login();
		if (gear1Opened) { // the billing service reports a paid GM order for gear 1 on server 7
			Map<String, Object> o = new HashMap<>();
			o.put("orderID", "gm" + user);
			// uid is the account's server id as a string.
			o.put("uid", "" + Game.server.account(user).get("id"));
			o.put("payMode", "2");
			o.put("serverID", "7");
			o.put("productID", "1");
			o.put("paid", false);
			// The order is added while holding Game.server's monitor, as other reads of its
			// collections are. It is stored unpaid and then moved to paid through markPaid by its
			// order ID.
			synchronized (Game.server) {
				Game.server.orders.add(o);
			}
			Game.server.markPaid("gm" + user);
		}
		// The callback logs "sent <gear> <prop> <roleID>", which gmDialogSendsAPropOfAnOpenedGear
		// reads back as "sent 1 102 r1".
		SYSdk.getInstance().initGM(role(user), (gear, prop, info) -> ExampleGame.log("sent " + gear + " " + prop + " " + info.getRoleID()));
		// The ball appears later, so this polls for it instead of checking once.
		Game.waitFor("GM ball", () -> ball() != null);
		return tapBall();
	}

	private GMDialog tapBall() {
		// Builds a tap at (5,5) from a DOWN and an UP 50 ms apart that share one down time.
		long t = SystemClock.uptimeMillis();
		ball().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ball().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		GMDialog gm = Game.dialog(game, GMDialog.class); // dialog_gm (list beside the form) or dialog_gm_v (list above it)
		// The layout must follow the orientation: a horizontal parent of the list in landscape, a
		// vertical one in portrait. aGearNotOpenedIsBought sets +land to cover the first case.
		boolean land = game.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		assertEquals(land ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL, ((LinearLayout) Game.view(gm, "id_gm_listview").getParent()).getOrientation());
		// Waits until both gear rows are laid out, since row() reads children of the ListView.
		Game.waitFor("gears", () -> ((ListView) Game.view(gm, "id_gm_listview")).getChildCount() == 2);
		return gm;
	}

	/** A row view of a list of a dialog. */
	private static View row(android.app.DialogFragment d, String list, int i, String idName) {
		View row = ((ListView) Game.view(d, list)).getChildAt(i);
		return idName == null ? row : ReflectResource.getInstance(d.getActivity()).getWidgetView(row, idName);
	}

	@Test
	public void initGMShowsTheBallOnlyForTheLoggedInUsersCompleteRole() {
		String user = login();
		RoleInfo other = role(user + "x");
		SYSdk.getInstance().initGM(other, null);
		assertEquals("用户名不一致,请检查用户名", Game.toast());
		RoleInfo noName = role(user);
		noName.setRoleNAME("");
		SYSdk.getInstance().initGM(noName, null);
		assertEquals("角色名称不能为空", Game.toast());
		assertNull(ball());
		SYSdk.getInstance().initGM(role(user), null);
		Game.waitFor("GM ball", () -> ball() != null);
	}

	@Test
	public void gmDialogSendsAPropOfAnOpenedGear() {
		GMDialog gm = openGM(true);
		// With gear 1 paid, row 0 reads as used and row 1 as not opened.
		assertEquals("已使用", ((TextView) row(gm, "id_gm_listview", 0, "id_item_status")).getText().toString());
		assertEquals("未开通", ((TextView) row(gm, "id_gm_listview", 1, "id_item_status")).getText().toString());
		// a row view of the gear not opened, recycled for the opened one: a tap on it buys nothing
		ListView gears = Game.view(gm, "id_gm_listview");
		// getView(0) is given the row built for position 1 as its convertView, so the adapter must
		// rebind a recycled row. Clicking it must leave GMDialog showing, without starting a
		// purchase.
		View recycled = gears.getAdapter().getView(0, gears.getAdapter().getView(1, null, gears), gears);
		ReflectResource.getInstance(game).getWidgetView(recycled, "id_item_linear").performClick();
		assertTrue(Game.showing(game, GMDialog.class));
		// Sending is refused first without a prop, and again without a count once a prop is
		// chosen.
		Game.tap(gm, "id_gm_button");
		assertEquals("请选择道具", Game.toast());
		Game.tap(gm, "id_gm_props");
		PropDialog props = Game.dialog(game, PropDialog.class);
		Game.waitFor("props", () -> ((ListView) Game.view(props, "id_prop_list")).getChildCount() == 2);
		ListView list = Game.view(props, "id_prop_list");
		// Picks the second prop (position 1), which the form then shows as 金币 and the callback
		// reports as prop 102.
		list.performItemClick(row(props, "id_prop_list", 1, null), 1, 1);
		Game.waitFor("props closed", () -> !Game.showing(game, PropDialog.class));
		assertEquals("金币", ((TextView) Game.view(gm, "id_gm_props")).getText().toString());
		Game.tap(gm, "id_gm_button");
		assertEquals("请输入道具数量", Game.toast());
		Game.type(gm, "id_gm_num", "5");
		Game.tap(gm, "id_gm_button");
		assertEquals("sent 1 102 r1", Game.event("sent "));
		assertEquals("道具发放成功", Game.toast());
		Game.waitFor("GM closed", () -> !Game.showing(game, GMDialog.class));
		// The last entry of sentProps is the one this send recorded; it carries the typed count
		// and the role's name.
		Map<String, Object> sent = Game.server.sentProps.get(Game.server.sentProps.size() - 1);
		assertEquals("5", sent.get("prop_num"));
		assertEquals("勇者", sent.get("role_name"));
	}

	@Test
	public void aGearNotOpenedIsBought() {
		// Landscape qualifiers make tapBall check the horizontal layout.
		RuntimeEnvironment.setQualifiers("+land");
		GMDialog gm = openGM(false);
		// With no gear opened, sending is refused.
		Game.tap(gm, "id_gm_button");
		assertEquals("未开通该权限", Game.toast());
		// Tapping the gear-2 row closes GMDialog and opens the payment chooser.
		row(gm, "id_gm_listview", 1, "id_item_linear").performClick();
		PaymentMethodDialog pay = Game.dialog(game, PaymentMethodDialog.class);
		assertFalse(Game.showing(game, GMDialog.class));
		Game.tap(pay, "id_alipay_wechat_pay");
		// Polls until the newest order is for product 2, because the order is created off the test
		// thread. Its payMode 2 matches the order openGM seeds, and its amount is 30.0.
		Game.waitFor("order", () -> "2".equals(Game.server.orders.get(Game.server.orders.size() - 1).get("productID")));
		Map<String, Object> order = Game.server.orders.get(Game.server.orders.size() - 1);
		assertEquals("2", order.get("payMode"));
		assertEquals("30.0", order.get("amount"));
		PayDialog page = Game.dialog(game, PayDialog.class); // the billing page reports the order paid
		((JavaScriptCallback) shadowOf((WebView) Game.view(page, "id_pay_webview")).getJavascriptInterface("android")).startRequest();
		// Once the server marks the order paid, the pay page must close; tapping the ball again
		// shows gear 2 as 未使用.
		Game.server.markPaid((String) order.get("orderID"));
		Game.waitFor("pay page closed", () -> !Game.showing(game, PayDialog.class));
		gm = tapBall();
		assertEquals("未使用", ((TextView) row(gm, "id_gm_listview", 1, "id_item_status")).getText().toString());
	}

	@Test
	public void submitExtraDataReportsTheRole() {
		String user = login();
		int before = Game.server.reports.size();
		// The role names user "any", yet the report must carry the logged-in account's id, so the
		// user comes from the session and not from RoleInfo.
		SYSdk.getInstance().submitExtraData(role("any"));
		Game.waitFor("report", () -> Game.server.reports.size() > before);
		Map<String, Object> r = Game.server.reports.get(before);
		// Joins the reported fields in role() order: type 3, server 7 and its name, role r1 and
		// its name, level 12, money 300, VIP 3.
		assertEquals("3|7|七服|r1|勇者|12|300|3", String.join("|", "" + r.get("type"), "" + r.get("serverID"), "" + r.get("serverName"),
				"" + r.get("roleID"), "" + r.get("roleName"), "" + r.get("roleLevel"), "" + r.get("money"), "" + r.get("vip")));
		assertEquals("" + Game.server.account(user).get("id"), r.get("userID"));
	}
}
