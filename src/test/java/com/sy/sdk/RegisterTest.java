package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.ui.dialog.AccountRegisterDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.PhoneRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration from the example game's login dialog: by account name, by phone with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	static AccountRegisterDialog openRegister(ExampleGame game) {
		Game.tap(Game.dialog(game, LoginDialog.class), "id_login_register");
		return Game.dialog(game, AccountRegisterDialog.class);
	}

	@Test
	public void registerByAccountThenLogin() throws InterruptedException {
		ExampleGame game = Game.start();
		AccountRegisterDialog dialog = openRegister(game);
		Game.type(dialog, "id_account_register_accountET", "SYplayer1");
		Game.type(dialog, "id_account_register_pwdET", "secret9");
		Game.tap(dialog, "id_register_register");
		assertEquals("用户名不规范", Game.toast());
		assertNull(Game.server.account("SYplayer1"));

		Thread.sleep(200); // taps on the button within 100 ms are dropped
		Game.type(dialog, "id_account_register_accountET", "player9a");
		Game.tap(dialog, "id_register_register");
		String event = Game.event("login ");
		assertEquals("login player9a " + Game.server.account("player9a").get("token"), event);
		assertEquals("secret9", Game.server.account("player9a").get("password"));
	}

	@Test
	public void registerByPhoneWithSmsCodeThenLogin() {
		ExampleGame game = Game.start();
		Game.tap(openRegister(game), "id_register_phone_register");
		PhoneRegisterDialog dialog = Game.dialog(game, PhoneRegisterDialog.class);
		Game.type(dialog, "id_phone_register_phoneET", "13700000009");
		Game.tap(dialog, "id_phone_register_getcode");
		Game.waitFor("the SMS code", () -> Game.server.smsCode("13700000009") != null);
		Game.type(dialog, "id_phone_register_codeEt", Game.server.smsCode("13700000009"));
		Game.type(dialog, "id_phone_register_pwdET", "secret8");
		Game.tap(dialog, "id_register_register");
		String event = Game.event("login ");
		assertEquals("login 13700000009 " + Game.server.account("13700000009").get("token"), event);
		assertEquals("13700000009", Game.server.account("13700000009").get("mobile"));
	}
}
