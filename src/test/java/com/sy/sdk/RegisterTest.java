/*
 * Drives the SDK's registration dialogs through the example game, and checks the outcome in two
 * places: the game's logged callbacks and the accounts held by Game.server. openRegister reaches
 * AccountRegisterDialog from the login dialog. phoneRegister goes on from there to
 * PhoneRegisterDialog and waits for the server to record the SMS code before typing it. Each test
 * starts a new game, so the event log holds only that test's run.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.KeyEvent;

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

	/**
	 * Taps register on the login dialog and waits until the account registration dialog is
	 * showing.
	 */
	static AccountRegisterDialog openRegister(ExampleGame game) {
		Game.tap(Game.dialog(game, LoginDialog.class), "id_login_register");
		return Game.dialog(game, AccountRegisterDialog.class);
	}

	/** Opens the phone registration and fills it in, with the SMS code the stand-in sent. */
	static PhoneRegisterDialog phoneRegister(ExampleGame game, String phone, String pwd) {
		Game.tap(openRegister(game), "id_register_phone_register");
		PhoneRegisterDialog dialog = Game.dialog(game, PhoneRegisterDialog.class);
		Game.type(dialog, "id_phone_register_phoneET", phone);
		Game.tap(dialog, "id_phone_register_getcode");
		// The code request is answered in the background, so the server has no code for the number
		// until then.
		Game.waitFor("the SMS code", () -> Game.server.smsCode(phone) != null);
		Game.type(dialog, "id_phone_register_codeEt", Game.server.smsCode(phone));
		Game.type(dialog, "id_phone_register_pwdET", pwd);
		return dialog;
	}

	@Test
	public void registerByAccountThenLogin() throws InterruptedException {
		ExampleGame game = Game.start();
		AccountRegisterDialog dialog = openRegister(game);
		Game.type(dialog, "id_account_register_accountET", "SYplayer1");
		Game.type(dialog, "id_account_register_pwdET", "secret9");
		Game.tap(dialog, "id_register_register");
		// The first name is refused with a toast, and no account is made on the server.
		assertEquals("用户名不规范", Game.toast());
		assertNull(Game.server.account("SYplayer1"));

		Thread.sleep(200); // taps on the button within 100 ms are dropped
		// Only the name is retyped; the password field still holds secret9, which the last
		// assertion finds stored.
		Game.type(dialog, "id_account_register_accountET", "player9a");
		Game.tap(dialog, "id_register_register");
		// The trailing space keeps a loginFail event from matching.
		String event = Game.event("login ");
		assertEquals("login player9a " + Game.server.account("player9a").get("token"), event);
		assertEquals("secret9", Game.server.account("player9a").get("password"));
	}

	@Test
	public void backAfterTappingRegisterDropsTheLateAnswer() throws InterruptedException {
		ExampleGame game = Game.start();
		AccountRegisterDialog account = openRegister(game);
		Game.type(account, "id_account_register_accountET", "player9b");
		Game.type(account, "id_account_register_pwdET", "secret9");
		backAfterRegister(game, account);
		assertEquals("", Game.server.account("player9b").get("token")); // registered, never logged in

		Thread.sleep(1100); // the login dialog's taps are throttled
		backAfterRegister(game, phoneRegister(game, "13700000010", "secret8"));
		assertEquals("", Game.server.account("13700000010").get("token"));
		// Neither round reached the game's login callback.
		assertTrue(ExampleGame.events.stream().noneMatch(e -> e.startsWith("login ")));
	}

	/** Taps register and, before its answer comes, the back key; the answer then finds the dialog gone. */
	private static void backAfterRegister(ExampleGame game, DialogFragment dialog) throws InterruptedException {
		// This uses performClick rather than Game.tap, so the main looper does not run before the
		// back key and the answer cannot be handled while the dialog is still up.
		Game.view(dialog, "id_register_register").performClick();
		dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Game.dialog(game, LoginDialog.class);
		// Gives the request time to be answered; the empty waitFor then runs the main looper once,
		// so the late answer is delivered.
		Thread.sleep(500);
		Game.waitFor("the answers", () -> true);
	}

	@Test
	public void registerByPhoneWithSmsCodeThenLogin() {
		ExampleGame game = Game.start();
		Game.tap(phoneRegister(game, "13700000009", "secret8"), "id_register_register");
		String event = Game.event("login ");
		assertEquals("login 13700000009 " + Game.server.account("13700000009").get("token"), event);
		// The phone number becomes the account name and is stored as its mobile.
		assertEquals("13700000009", Game.server.account("13700000009").get("mobile"));
	}
}
