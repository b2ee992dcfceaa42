/*
 * Robolectric tests that drive the account centre of the example game. Each test logs in a new
 * account through the login helper, opens the centre by sending a touch down and up to the first
 * child of the activity's content view, and then taps tabs and list rows. It checks texts, toasts,
 * the clipboard and the state Game.server holds. The helpers at the end must run in order: login
 * registers an account with the fixed password and signs in through LoginDialog, and only after
 * that does centre find the floating view to tap. Paged lists are moved on by scrollToEnd.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.LoginStyle;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.AccountCentreDialog;
import com.sy.sdk.ui.dialog.AnnouncementDetailsDialog;
import com.sy.sdk.ui.dialog.AnnouncementDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.RechargeDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

	@Test
	public void ballOpensCentreAndComesBackWhereItWas() {
		ExampleGame game = login("ball");
		// The ball's vertical position is kept so it can be compared with its position after the
		// centre closes.
		float y = ball(game).getY();
		AccountCentreDialog centre = centre(game);
		// While the centre is open the content view has no child, so ball returns null.
		assertNull(ball(game));
		centre.getDialog().cancel();
		Game.waitFor("the ball again", () -> ball(game) != null);
		assertEquals(y, ball(game).getY(), 0);
		// Checks that y is positive, so the equality above cannot pass just because both reads are
		// zero.
		assertTrue(y > 0);
	}

	@Test
	public void accountPageShowsIdCoinsAndAvatar() {
		ExampleGame game = login("coins");
		// The coins change on the server after login, so the centre has to fetch them again rather
		// than show a value read earlier.
		Game.server.account("coins").put("coins", 30);
		AccountCentreDialog centre = centre(game);
		assertEquals("ID:coins", text(centre, "id_fragment_account_Id"));
		Game.waitFor("coins refreshed", () -> text(centre, "id_fragment_account_platformCoin").equals("平台币:30 个"));
		ImageView avatar = Game.view(centre, "id_fragment_account_img");
		// The avatar's tag must hold a Glide Request that has completed before the drawable is
		// inspected.
		Game.waitFor("the avatar from the server", () -> avatar.getTag() instanceof Request && ((Request) avatar.getTag()).isComplete());
		assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void giftIsClaimedThenCopied() {
		ExampleGame game = login("gift");
		AccountCentreDialog centre = centre(game);
		Game.tap(centre, "id_index_gift");
		ListView list = Game.view(centre, "id_fragment_gift_recycle");
		// The rows are read by adapter position through row, which allows for the first visible
		// position.
		Game.waitFor("the gifts", () -> list.getChildCount() == 2);
		assertEquals("新手礼包", rowText(list, 0, "id_item_gift_name"));
		assertEquals("领取", rowText(list, 0, "id_item_gift_button"));
		// The first click claims the gift and shows its code in a toast. The code is cut from the
		// toast after its fixed prefix, then compared with the clipboard after a second click on
		// the same button, whose label has changed.
		row(list, 0, "id_item_gift_button").performClick();
		Game.waitFor("the code", () -> Game.toast().startsWith("礼包码为: "));
		String code = Game.toast().substring("礼包码为: ".length());
		Game.waitFor("复制", () -> "复制".equals(rowText(list, 0, "id_item_gift_button")));
		row(list, 0, "id_item_gift_button").performClick();
		assertEquals("已复制到剪切板,请尽快使用", Game.toast());
		ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void rechargeRecordsArePaged() {
		ExampleGame game = login("payer");
		// Eleven orders for the account: amounts 1.00 to 11.00, every even one paid, with the
		// minute of create_time running from 11 to 21.
		for (int i = 1; i <= 11; i++) {
			Map<String, Object> o = new HashMap<>();
			o.put("uid", Game.server.account("payer").get("id"));
			o.put("orderID", "" + (2000000 + i));
			o.put("amount", i + ".00");
			o.put("paid", i % 2 == 0);
			o.put("create_time", "2026-01-01 10:" + (10 + i) + ":00");
			Game.server.orders.add(o);
		}
		AccountCentreDialog centre = centre(game);
		Game.tap(centre, "id_fragment_account_recharge");
		RechargeDialog recharge = Game.dialog(game, RechargeDialog.class);
		ListView list = Game.view(recharge, "id_recharge_recycle");
		// The adapter holds one item besides the orders, so 11 means the first page of ten and 12
		// means both pages. Row 1 holds 11.00, the order with the latest create_time.
		Game.waitFor("the first page", () -> list.getAdapter().getCount() == 1 + 10);
		assertEquals("11.00", rowText(list, 1, "id_item_recharge_money"));
		scrollToEnd(list);
		Game.waitFor("the second page", () -> list.getAdapter().getCount() == 1 + 11);
	}

	@Test
	public void announcementsArePagedAndShowDetails() {
		// Ten notices are added before login. The count must grow from 10 to 11 once the list has
		// been scrolled to its end.
		for (int i = 1; i <= 10; i++) {
			Game.server.addNotice("公告" + i, "简介" + i, "内容" + i);
		}
		ExampleGame game = login("reader");
		AccountCentreDialog centre = centre(game);
		Game.tap(centre, "id_fragment_account_announcement");
		AnnouncementDialog notices = Game.dialog(game, AnnouncementDialog.class);
		ListView list = Game.view(notices, "id_announcement_recycle");
		Game.waitFor("the first page", () -> list.getAdapter().getCount() == 10);
		scrollToEnd(list);
		Game.waitFor("the second page", () -> list.getAdapter().getCount() == 11);
		// Clicking position 0 opens notice 10, so the newest notice is listed first.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AnnouncementDetailsDialog details = Game.dialog(game, AnnouncementDetailsDialog.class);
		Game.waitFor("the details", () -> "公告10".equals(text(details, "id_announcement_details_title")));
		assertEquals("简介10", text(details, "id_announcement_details_intro"));
		assertEquals("内容10", text(details, "id_announcement_details_content"));
		// Only the format of the time text is checked: a four-digit year, then month, day, hours
		// and minutes.
		assertTrue(text(details, "id_announcement_details_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	@Test
	public void exitTabLogsOut() {
		ExampleGame game = login("leaver");
		AccountCentreDialog centre = centre(game);
		Game.tap(centre, "id_index_exit");
		Game.event("onLogout");
		assertFalse(BTSDKConstants.isLogin());
		assertFalse(BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
		assertFalse(Game.showing(game, AccountCentreDialog.class));
		assertNull(ball(game));
	}

	// ---- helpers (also used by SettingsTest)
	/** Creates the account on the server and logs in with it through LoginDialog. */
	static ExampleGame login(String name) {
		// Registers with an empty mobile number.
		register(name, "");
		return login(name, "secret1");
	}

	/** Creates the account (password secret1) in the server's state. */
	static void register(String name, String mobile) {
		Game.server.newAccount(name, "secret1", mobile);
	}

	static ExampleGame login(String name, String pwd) {
		// The two prompt flags on Game.server are cleared before the game starts, so each login
		// runs with the same server settings whatever an earlier test set.
		Game.server.bindMobilePrompt = false;
		Game.server.authPrompt = false;
		ExampleGame game = Game.start();
		LoginDialog d = Game.dialog(game, LoginDialog.class);
		// The saved login style persists in BtWanSharedPreferencesUtl, so the dialog may open on
		// another page. The tap switches to account login only when needed.
		if (BtWanSharedPreferencesUtl.getInstance().getLoginStyle() != LoginStyle.ACCOUNTLOGIN) {
			Game.tap(d, "id_login_phone_login"); // to the account login
		}
		Game.type(d, "id_login_accountET", name);
		Game.type(d, "id_login_pwdET", pwd);
		Game.tap(d, "id_login_login");
		Game.event("login " + name);
		return game;
	}

	/**
	 * Treats the first child of android.R.id.content as the floating ball; an empty content view
	 * gives null.
	 */
	static View ball(Activity game) {
		ViewGroup content = game.findViewById(android.R.id.content);
		return content.getChildCount() == 0 ? null : content.getChildAt(0);
	}

	/** Taps the floating ball and returns the account centre it opens. */
	static AccountCentreDialog centre(Activity game) {
		Game.waitFor("the ball", () -> ball(game) != null);
		View ball = ball(game);
		// Down and up are sent at the same point 50 ms apart, with no move between them, so the
		// ball gets a tap and not a drag.
		long t = SystemClock.uptimeMillis();
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		return Game.dialog(game, AccountCentreDialog.class);
	}

	static String text(android.app.DialogFragment dialog, String id) {
		return ((TextView) Game.view(dialog, id)).getText().toString();
	}

	private static View row(ListView list, int position, String id) {
		// A ListView has children only for rows on screen, so the adapter position is shifted by
		// the first visible position. A row that is off screen gives null from getChildAt.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return ReflectResource.getInstance(list.getContext()).getWidgetView(row, id);
	}

	private static String rowText(ListView list, int position, String id) {
		return ((TextView) row(list, position, id)).getText().toString();
	}

	/** Scrolls the list to its last row and lets it come to rest. */
	private static void scrollToEnd(ListView list) {
		// setSelection moves the list but reports no scroll state to its listener. The wait lets
		// the layout show the last row.
		list.setSelection(list.getAdapter().getCount() - 1);
		Game.waitFor("the list laid out", () -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
		try {
			// reportScrollStateChange is private in AbsListView, so it is reached through
			// reflection. It notifies only on a change of state, so touch scroll comes before
			// idle; idle alone, from idle, would report nothing.
			Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
			report.setAccessible(true);
			report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		} catch (ReflectiveOperationException e) {
			// A reflection failure becomes a test failure.
			throw new AssertionError(e);
		}
	}
}
