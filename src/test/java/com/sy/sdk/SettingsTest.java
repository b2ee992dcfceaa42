/*
 * Exercises the settings page reached from the account centre: the auto-login switch, binding and
 * unbinding a phone, changing the password, and real-name authentication. Each is checked against
 * Game.server's stored account. settings opens the page, and tapAfter types and taps with a pause
 * in front, because the page's buttons drop taps that come too soon after opening or after the
 * last tap. A refused attempt is awaited by its toast before the next one is made. pause turns an
 * interrupt into an AssertionError, so the helpers need no throws clause.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.Switch;

import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.ui.dialog.AuthenticationDetailsDialog;
import com.sy.sdk.ui.dialog.AuthenticationDialog;
import com.sy.sdk.ui.dialog.BindPhoneDialog;
import com.sy.sdk.ui.dialog.BindPhoneVerifyDialog;
import com.sy.sdk.ui.dialog.ChangePwdDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.PhoneDialog;
import com.sy.sdk.ui.dialog.RelivePhoneNextDialog;
import com.sy.sdk.ui.dialog.SettingDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void autoLoginSwitchOffShowsTheLoginNextTime() {
		ExampleGame game = AccountCentreTest.login("auto");
		SettingDialog settings = settings(game);
		Switch sw = Game.view(settings, "id_setting_switch");
		assertTrue(sw.isChecked());
		sw.performClick();
		// Waits until the stored preference reads false before restarting the game.
		Game.waitFor("auto-login off", () -> !BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
		// Game.start forgets the SDK's singletons but the app's stored preferences stay, so the
		// new game sees auto-login off and shows the login dialog instead of logging in.
		ExampleGame next = Game.start();
		LoginDialog login = Game.dialog(next, LoginDialog.class);
		assertFalse(ExampleGame.events.stream().anyMatch(e -> e.startsWith("login ")));
		assertFalse(((CheckBox) Game.view(login, "id_login_auto_login")).isChecked());
		assertFalse(BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
	}

	@Test
	public void bindPhone() {
		// A second account takes 13800000002, so binding that number is refused as already bound.
		AccountCentreTest.register("other", "13800000002");
		ExampleGame game = AccountCentreTest.login("binder");
		Game.tap(settings(game), "id_setting_bind_phone");
		BindPhoneDialog phone = Game.dialog(game, BindPhoneDialog.class);
		tapAfter(phone, "id_setting_bind_phone_et", "123", "id_setting_bind_phone_next", "请输入正确的手机号码");
		tapAfter(phone, "id_setting_bind_phone_et", "13800000002", "id_setting_bind_phone_next", "手机号已被绑定");
		// There is no toast to wait for: the valid, free number moves on to the verify dialog.
		tapAfter(phone, "id_setting_bind_phone_et", "13800000001", "id_setting_bind_phone_next", null);
		BindPhoneVerifyDialog verify = Game.dialog(game, BindPhoneVerifyDialog.class);
		Game.waitFor("the SMS", () -> Game.server.smsCode("13800000001") != null);
		Game.type(verify, "id_setting_bind_phone_verify_et", Game.server.smsCode("13800000001"));
		Game.tap(verify, "id_setting_bind_phone_verify_confirm");
		Game.dialog(game, SettingDialog.class);
		assertEquals("手机绑定成功!", Game.toast());
		assertEquals("13800000001", Game.server.account("binder").get("mobile"));
	}

	@Test
	public void unbindPhone() {
		AccountCentreTest.register("unbinder", "13900000001");
		ExampleGame game = AccountCentreTest.login("unbinder", "secret1");
		Game.tap(settings(game), "id_setting_bind_phone");
		PhoneDialog phone = Game.dialog(game, PhoneDialog.class);
		assertEquals("您绑定的手机是:139****0001", AccountCentreTest.text(phone, "id_phone_phone"));
		Game.tap(phone, "id_phone_relieve");
		// back while a code is on its way: the page closes, and the code's answer finds it gone
		RelivePhoneNextDialog gone = Game.dialog(game, RelivePhoneNextDialog.class);
		// performClick without running the looper, so the back key closes the page before the
		// code's answer is handled.
		Game.view(gone, "id_reliece_bind_next_get_code").performClick();
		gone.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The answer comes in during the sleep and is delivered by the looper runs inside
		// Game.dialog, after the page is gone; the sleep also outlasts the throttle.
		pause();
		Game.tap(Game.dialog(game, PhoneDialog.class), "id_phone_relieve");
		RelivePhoneNextDialog next = Game.dialog(game, RelivePhoneNextDialog.class);
		Game.tap(next, "id_reliece_bind_next_bind_now");
		// Confirming with no code yet gives only a toast and stays on the page.
		assertEquals("请输入验证码", Game.toast());
		Game.waitFor("the SMS", () -> Game.server.smsCode("13900000001") != null);
		tapAfter(next, "id_reliece_bind_next_code", Game.server.smsCode("13900000001"), "id_reliece_bind_next_bind_now", null);
		Game.dialog(game, SettingDialog.class);
		assertEquals("手机绑定已解除!", Game.toast());
		// Unbinding leaves an empty mobile on the server.
		assertEquals("", Game.server.account("unbinder").get("mobile"));
	}

	@Test
	public void changePasswordThenLogInWithIt() {
		ExampleGame game = AccountCentreTest.login("changer");
		Game.tap(settings(game), "id_setting_change_pwd");
		ChangePwdDialog pwd = Game.dialog(game, ChangePwdDialog.class);
		Game.type(pwd, "id_change_pwd_old_pwd", "secret1");
		Game.type(pwd, "id_change_pwd_new_pwd", "123");
		Game.type(pwd, "id_change_pwd_new_pwd_again", "123");
		Game.tap(pwd, "id_change_pwd_confirm");
		// Both fields match, so the refusal here is for the length of 3.
		assertEquals("请设置6~16位的密码", Game.toast());
		// Typing is not a tap, so it needs no pause; tapAfter waits before the next confirm.
		Game.type(pwd, "id_change_pwd_new_pwd", "secret2");
		tapAfter(pwd, "id_change_pwd_new_pwd_again", "secret3", "id_change_pwd_confirm", "两次输入的密码不一样,请重新输入");
		tapAfter(pwd, "id_change_pwd_new_pwd_again", "secret2", "id_change_pwd_confirm", null);
		Game.dialog(game, SettingDialog.class);
		assertEquals("密码修改成功!", Game.toast());
		BtWanSharedPreferencesUtl.getInstance().setAutoLogin(false); // so that the next start asks for the login
		AccountCentreTest.login("changer", "secret2");
	}

	@Test
	public void realNameAuthenticationAndItsDetails() {
		ExampleGame game = AccountCentreTest.login("citizen");
		Game.tap(settings(game), "id_setting_real_name_authentication");
		AuthenticationDialog auth = Game.dialog(game, AuthenticationDialog.class);
		Game.type(auth, "id_real_name_authentication_name", "张三");
		Game.type(auth, "id_real_name_authentication_cardNum", "1101051949");
		Game.tap(auth, "id_real_name_authentication_submit");
		// A 10-digit number is refused; the accepted one has 18 characters.
		assertEquals("请输入正确的身份证号码", Game.toast());
		tapAfter(auth, "id_real_name_authentication_cardNum", "11010519491231002X", "id_real_name_authentication_submit", null);
		SettingDialog settings = Game.dialog(game, SettingDialog.class);
		assertEquals("实名认证成功!", Game.toast());
		assertEquals("11010519491231002X", Game.server.account("citizen").get("id_card"));
		Game.tap(settings, "id_setting_real_name_authentication");
		AuthenticationDetailsDialog details = Game.dialog(game, AuthenticationDetailsDialog.class);
		// The name keeps its first character; the 18-character number keeps its first and last
		// four, with 10 stars between.
		assertEquals("姓名:张*", AccountCentreTest.text(details, "id_authentication_details_name"));
		assertEquals("证件号:1101**********002X", AccountCentreTest.text(details, "id_authentication_details_cardNum"));
	}

	/** Opens the settings from the account centre's gear icon. */
	private static SettingDialog settings(ExampleGame game) {
		Game.tap(AccountCentreTest.centre(game), "id_fragment_account_setting");
		SettingDialog settings = Game.dialog(game, SettingDialog.class);
		pause(); // the settings' taps are throttled right after they open
		return settings;
	}

	/** Types into the field and taps the button once the button's 1 s throttle is over; waits for the toast if given. */
	private static void tapAfter(DialogFragment dialog, String field, String text, String button, String toast) {
		pause();
		Game.type(dialog, field, text);
		Game.tap(dialog, button);
		if (toast != null) {
			Game.waitFor(toast, () -> toast.equals(Game.toast()));
		}
	}

	private static void pause() {
		try {
			// 1100 ms outlasts the 1 s throttle named in tapAfter's comment.
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
