/*
 * Drives payment from the example game and checks the events its callback logs and the orders the
 * server records. pay() calls SYSdk.pay with a fixed order of amount 6 and a callback that logs
 * each outcome. The chooser is driven page by page through onPage, and payPage checks the newest
 * order and the URL the pay WebView loaded. discount() sets an 8 discount before every test, so
 * the chooser shows 4.8 for a price of 6.0. Timing matters: choose and settle wait out the
 * chooser's change filter and tap throttles, and tapOnPage idles the main looper so a click takes
 * effect before the next check.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sy.sdk.able.PayCallback;
import com.sy.sdk.biz.JavaScriptCallback;
import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.PayDialog;
import com.sy.sdk.ui.dialog.PaymentMethodDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Payment from the example game: SYSdk.pay -> PaymentMethodDialog -> payStart -> PayDialog -> payQuery. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Before
	public void discount() {
		// With a price of 6 this must show as 8折 and 4.8, that is 6 × 0.8.
		Game.server.discount = "8";
	}

	@Test
	public void chooserShowsDiscountedAmountOnEveryPage() throws Exception {
		ExampleGame game = login(Game.start(), "payer_show");
		PaymentMethodDialog d = pay(game);
		// Radios paired with the ID prefix of each page's views; alipay and wechat share one page
		// layout, so both use alipy_wechat. Page index i must match the radio's position.
		String[] radios = {"alipay", "wecat", "phone", "lucky_coin"};
		String[] ids = {"alipy_wechat", "alipy_wechat", "rechargeable_card_type", "lucky_coin"};
		for (int i = 0; i < radios.length; i++) {
			choose(d, "id_payment_method_" + radios[i]);
			assertEquals(i, ((ViewPager) Game.view(d, "id_payment_method_viewPager")).getCurrentItem());
			assertEquals("充值金额:4.8元", text(d, "id_" + ids[i] + "_amount"));
			// Drops everything up to the colon, so only the price is compared whatever label
			// precedes it.
			assertEquals("6.0元", text(d, "id_" + ids[i] + "_origPrice").replaceAll(".*: ?", ""));
			assertEquals("折扣: 8折", text(d, "id_" + ids[i] + "_dis"));
		}
		Game.tap(d, "id_payment_method_close");
		assertFalse(Game.showing(game, PaymentMethodDialog.class));
		// Closing the chooser logs no pay event.
		assertEquals("[]", payEvents());
	}

	@Test
	public void alipayAndWechatOrderAndOpenTheirPayPage() throws Exception {
		ExampleGame game = login(Game.start(), "payer_web");
		// Each case gives the radio, the button to tap, and the payType the server must record for
		// it.
		String[][] cases = {{"alipay", "id_alipay_wechat_pay", "11"}, {"alipay", "id_alipay_wechat_qr", "1"},
				{"wecat", "id_alipay_wechat_pay", "4"}, {"wecat", "id_alipay_wechat_qr", "3"}};
		for (String[] c : cases) {
			PaymentMethodDialog d = pay(game);
			choose(d, "id_payment_method_" + c[0]);
			tapOnPage(d, c[1]);
			PayDialog page = payPage(game, c[2]);
			Game.tap(page, "id_pay_close");
			assertFalse(Game.showing(game, PayDialog.class));
		}
		// Closing each pay page cancels, so there is one payCancel per case.
		assertEquals("[payCancel, payCancel, payCancel, payCancel]", payEvents());
	}

	@Test
	public void phoneCardChecksItsFieldsThenOrders() throws Exception {
		ExampleGame game = login(Game.start(), "payer_card");
		PaymentMethodDialog d = pay(game);
		choose(d, "id_payment_method_phone");
		tapOnPage(d, "id_rechargeable_card_recharge_now");
		// The card number is checked before the password.
		assertEquals("请输入充值卡账号", Game.toast());
		Game.type(d, "id_rechargeable_card_cardNum", "1234567890");
		// Waits out the 1 s tap throttle before the same button is tapped again.
		settle(1100);
		tapOnPage(d, "id_rechargeable_card_recharge_now");
		assertEquals("请输入充值卡密码", Game.toast());
		Game.type(d, "id_rechargeable_card_cardPwd", "9876");
		tapOnPage(d, "id_rechargeable_card_type_WCDMA");
		((GridView) Game.view(d, "id_rechargeable_card_gridView")).performItemClick(null, 2, 2);
		settle(1100);
		tapOnPage(d, "id_rechargeable_card_recharge_now");
		payPage(game, "9");
		assertEquals("发起成功", Game.toast());
		Map<String, Object> order = Game.server.orders.get(Game.server.orders.size() - 1);
		assertEquals("1234567890/9876/30", order.get("cardID") + "/" + order.get("cardPass") + "/" + order.get("cardMoney"));
	}

	@Test
	public void platformCoinsPayOnlyWhenThereAreEnough() throws Exception {
		ExampleGame game = login(Game.start(), "payer_coin");
		PaymentMethodDialog d = pay(game);
		choose(d, "id_payment_method_lucky_coin");
		TextView button = onPage(d, "id_lucky_coin_pay");
		// With no coins the pay button reads 平台币不足 and cannot be clicked.
		assertEquals("平台币不足", button.getText().toString());
		assertFalse(button.isClickable());
		Game.tap(d, "id_payment_method_close");
		// Gives the account 50 coins; a new chooser shows them once refreshed, and coin payment
		// records payType 10.
		Game.server.account("payer_coin").put("coins", 50);
		PaymentMethodDialog again = pay(game);
		choose(again, "id_payment_method_lucky_coin");
		Game.waitFor("coins refreshed", () -> "您的平台币:50个".equals(text(again, "id_lucky_coin_lucky_coin")));
		assertEquals("平台币支付", text(again, "id_lucky_coin_pay"));
		tapOnPage(again, "id_lucky_coin_pay");
		payPage(game, "10");
	}

	@Test
	public void payPageReportsUnpaidAsFailAndPaidAsSuccess() throws Exception {
		ExampleGame game = login(Game.start(), "payer_query");
		tapOnPage(pay(game), "id_alipay_wechat_pay");
		// After the page's request, an unpaid order gives no event within 1 s. Once 180 s of
		// main-looper time pass, payFail is logged with an empty message and the page closes.
		startRequest(payPage(game, "11"));
		settle(1000);
		assertEquals("[]", payEvents());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		assertEquals("[payFail ]", payEvents());
		assertFalse(Game.showing(game, PayDialog.class));

		tapOnPage(pay(game), "id_alipay_wechat_pay");
		startRequest(payPage(game, "11"));
		// Marking the newest order paid gives paySuccess and closes the page; idling another 180 s
		// adds no second failure.
		Game.server.markPaid(Game.server.lastOrderId());
		Game.event("paySuccess");
		assertFalse(Game.showing(game, PayDialog.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		assertEquals("[payFail , paySuccess]", payEvents());
	}

	@Test
	/** "请等待初始化成功" cannot be reached: login needs init, and init never turns back off while logged in. */
	public void payBeforeInitIsIgnoredAndARefusedPayReadyFails() throws Exception {
		// With init refused, pay does nothing: no event and no chooser.
		Game.server.initStatus = 0;
		ExampleGame game = Game.start();
		Game.event("initDefeated");
		Game.server.initStatus = 1;
		pay(game, new PayParams());
		settle(1000);
		assertEquals("[]", payEvents());
		assertFalse(Game.showing(game, PaymentMethodDialog.class));
		game = Game.start();
		login(game, "payer_closed");
		// A closed pay system fails at once, with the maintenance message both in the callback and
		// as a toast. The finally block restores the flag for later tests.
		Game.server.payClosed = true;
		try {
			pay(game, new PayParams());
			assertEquals("payFail 支付系统维护中...", Game.event("payFail"));
			assertEquals("支付系统维护中...", Game.toast());
		} finally {
			Game.server.payClosed = false;
		}
	}

	// ---- helpers

	private static PaymentMethodDialog pay(ExampleGame game) {
		// The fixed order used by most tests, with amount 6, shown as 6.0 before the discount.
		PayParams params = new PayParams();
		params.setServerID(1);
		params.setServerNAME("一服");
		params.setRoleID("r1");
		params.setRoleNAME("勇者");
		params.setProductID("p1");
		params.setProductNAME("元宝");
		params.setExtension("ext");
		params.setAmount(6);
		pay(game, params);
		return Game.dialog(game, PaymentMethodDialog.class);
	}

	/**
	 * Logs one event per callback; payFail keeps its message, so an empty one logs as "payFail ".
	 */
	private static void pay(ExampleGame game, PayParams params) {
		SYSdk.getInstance().pay(game, params, new PayCallback() {
			public void onPaySuccess() {
				ExampleGame.log("paySuccess");
			}

			public void onPayFail(String msg) {
				ExampleGame.log("payFail " + msg);
			}

			public void onPayCancle() {
				ExampleGame.log("payCancel");
			}
		});
	}

	/** The pay page is shown on the url of the order just made with the pay type. */
	private static PayDialog payPage(ExampleGame game, String payType) {
		PayDialog page = Game.dialog(game, PayDialog.class);
		// The newest order must carry the expected payType, the WebView must have loaded a URL
		// ending in /pay/ plus that order's ID, and the chooser must be gone.
		Map<String, Object> order = Game.server.orders.get(Game.server.orders.size() - 1);
		assertEquals(payType, order.get("payType"));
		WebView web = Game.view(page, "id_pay_webview");
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pay/" + order.get("orderID")));
		assertFalse(Game.showing(game, PaymentMethodDialog.class));
		return page;
	}

	/** Acts for the billing page's JavaScript. */
	private static void startRequest(PayDialog page) {
		WebView web = Game.view(page, "id_pay_webview");
		((JavaScriptCallback) shadowOf(web).getJavascriptInterface("android")).startRequest();
	}

	/**
	 * Keeps only events starting with "pay", in logged order, formatted as [a, b].
	 */
	private static String payEvents() {
		return ExampleGame.events.stream().filter(e -> e.startsWith("pay")).toList().toString();
	}

	/** Taps a radio of the chooser (its radio group drops changes within 100 ms of the last). */
	private static void choose(PaymentMethodDialog d, String radio) {
		// 150 ms clears the 100 ms window.
		settle(150);
		Game.tap(d, radio);
	}

	/** The view of the page the chooser shows. */
	@SuppressWarnings("unchecked")
	private static <V extends View> V onPage(PaymentMethodDialog d, String id) throws Exception {
		ViewPager pager = Game.view(d, "id_payment_method_viewPager");
		// Reads the pager adapter's private field "views" by reflection and takes the page at the
		// current item, so IDs are looked up only on the page shown.
		Field views = pager.getAdapter().getClass().getDeclaredField("views");
		views.setAccessible(true);
		View page = ((List<View>) views.get(pager.getAdapter())).get(pager.getCurrentItem());
		return (V) ReflectResource.getInstance(d.getActivity()).getWidgetView(page, id);
	}

	private static void tapOnPage(PaymentMethodDialog d, String id) throws Exception {
		onPage(d, id).performClick();
		// Idles the main looper so work posted by the click runs before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(PaymentMethodDialog d, String id) {
		try {
			return ((TextView) onPage(d, id)).getText().toString();
		} catch (Exception e) {
			// Rethrows as AssertionError so the helper has no checked exception and can be used
			// inside waitFor lambdas.
			throw new AssertionError(e);
		}
	}

	private static void settle(long ms) {
		// Waits until at least ms milliseconds of wall-clock time have passed, polling through
		// Game.waitFor.
		long end = System.currentTimeMillis() + ms;
		Game.waitFor(ms + " ms", () -> System.currentTimeMillis() > end);
	}

	/** Registers the account on the stand-in and logs in through the LoginDialog (account mode). */
	private static ExampleGame login(ExampleGame game, String user) throws Exception {
		// Registers the user with password secret1 through the server's register call over HTTP
		// before logging in.
		new URL("http://api.gamesdk.example/index.php?g=api&m=user&a=register_by_user&username=" + user
				+ "&password=secret1").openStream().close();
		LoginDialog d = Game.dialog(game, LoginDialog.class);
		// Switches the dialog to account mode.
		Game.tap(d, "id_login_phone_login");
		Game.type(d, "id_login_accountET", user);
		Game.type(d, "id_login_pwdET", "secret1");
		Game.tap(d, "id_login_login");
		Game.event("login ");
		return game;
	}
}
