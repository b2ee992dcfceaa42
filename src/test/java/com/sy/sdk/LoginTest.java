/*
 * Drives the SDK's login dialogs through the example game and checks the login events the game
 * logs and the account data the server keeps. login() and row() are package helpers; pause() waits
 * past the 1 s tap throttle wherever one view is tapped twice in a row. Tests cover empty fields
 * and a wrong password, auto-login from the saved account file with a switch during the countdown,
 * phone login with one account, and phone login with several accounts listed for selection.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.EditNoteDialog;
import com.sy.sdk.ui.dialog.LoggingDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.SelectAccountDialog;
import com.sy.sdk.utls.FileUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login from the example game: account, auto-login, switch during countdown, phone login, select account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Types into the login dialog and taps login (the dialog opens in phone mode; account mode needs the toggle). */
	static void login(LoginDialog dialog, String account, String pwd) {
		// Types and taps without waiting; a caller tapping login again on the same dialog must
		// pause() first.
		Game.type(dialog, "id_login_accountET", account);
		Game.type(dialog, "id_login_pwdET", pwd);
		Game.tap(dialog, "id_login_login");
	}

	static void pause() {
		try {
			Thread.sleep(1100); // RxView throttles taps on one view for 1 s
		} catch (InterruptedException e) {
			// Turns the interruption into an AssertionError, so the helper needs no throws clause
			// and the test fails.
			throw new AssertionError(e);
		}
	}

	@Test
	public void accountLoginAfterWrongPasswordAndEmptyFields() {
		Game.server.newAccount("loginuser1", "secret1", "");
		ExampleGame game = Game.start();
		LoginDialog dialog = Game.dialog(game, LoginDialog.class);
		// The empty form in phone mode asks for a phone number first.
		Game.tap(dialog, "id_login_login");
		assertEquals("请输入手机号", Game.toast());
		// Switches to account mode; a name with no password then asks for the password.
		Game.tap(dialog, "id_login_phone_login");
		Game.type(dialog, "id_login_accountET", "loginuser1");
		pause();
		Game.tap(dialog, "id_login_login");
		assertEquals("请输入密码", Game.toast());

		pause();
		login(dialog, "loginuser1", "wrong12");
		Game.waitFor("wrong password", () -> "密码错误".equals(Game.toast()));
		// Fetches the login dialog again, which must still be showing after the failed attempt,
		// with no login event logged.
		dialog = Game.dialog(game, LoginDialog.class);
		assertTrue(ExampleGame.events.stream().noneMatch(e -> e.startsWith("login ")));

		login(dialog, "loginuser1", "secret1");
		Game.dialog(game, LoggingDialog.class);
		String event = Game.event("login ");
		// The event carries the user name and the token the server issued for that account.
		assertEquals("login loginuser1 " + Game.server.account("loginuser1").get("token"), event);
	}

	@Test
	public void autoLoginWithSavedAccountAndSwitchDuringCountdown() {
		Game.server.newAccount("loginuser2", "secret2", "");
		ExampleGame first = Game.start();
		LoginDialog dialog = Game.dialog(first, LoginDialog.class);
		Game.tap(dialog, "id_login_phone_login");
		login(dialog, "loginuser2", "secret2");
		Game.event("login loginuser2 ");
		// Waits until the account file holds the user, since the next start's auto-login reads it.
		Game.waitFor("account saved", () -> FileUtl.getAccount(first).contains("loginuser2"));

		ExampleGame game = Game.start(); // the game again: new SDK state, same files
		// With a saved account, LoggingDialog shows and the login form does not.
		Game.dialog(game, LoggingDialog.class);
		assertFalse(Game.showing(game, LoginDialog.class));
		Game.event("login loginuser2 ");

		ExampleGame third = Game.start();
		// Tapping change during the countdown opens the login form instead.
		Game.tap(Game.dialog(third, LoggingDialog.class), "id_logging_change");
		Game.dialog(third, LoginDialog.class);
		// Three pauses, 3.3 s in all, let the countdown run out; after that LoggingDialog must be
		// gone with no login logged.
		pause();
		pause();
		pause();
		Game.waitFor("the countdown's end", () -> true);
		assertFalse(Game.showing(third, LoggingDialog.class));
		assertTrue(ExampleGame.events.stream().noneMatch(e -> e.startsWith("login ")));
	}

	@Test
	public void phoneLoginWithOneAccount() {
		// One account on the phone logs in directly under that account's name.
		Game.server.newAccount("phoneuser1", "secret3", "13900000001");
		ExampleGame game = Game.start();
		login(Game.dialog(game, LoginDialog.class), "13900000001", "secret3");
		assertTrue(Game.event("login ").startsWith("login phoneuser1 "));
	}

	@Test
	public void phoneWithSeveralAccountsSelectsOneAfterEditingItsNote() {
		// Two accounts share one phone and password, so login lists them in SelectAccountDialog,
		// with phoneuser3 in row 1.
		Game.server.newAccount("phoneuser2", "secret4", "13900000002");
		Game.server.newAccount("phoneuser3", "secret4", "13900000002");
		ExampleGame game = Game.start();
		login(Game.dialog(game, LoginDialog.class), "13900000002", "secret4");
		assertEquals("phoneuser3", row(game, 1, "id_item_select_account").getText().toString());
		row(game, 1, "id_item_select_note").performClick();
		EditNoteDialog note = Game.dialog(game, EditNoteDialog.class);
		Game.type(note, "id_edit_note_edit", "小号");
		Game.tap(note, "id_edit_note_confirm");
		Game.waitFor("the note saved", () -> !Game.showing(game, EditNoteDialog.class));
		// The note shows in parentheses and is stored on the server as the account's nick_name.
		assertEquals("(小号)", row(game, 1, "id_item_select_note").getText().toString());
		assertEquals("小号", Game.server.account("phoneuser3").get("nick_name"));

		// Starting from the row logs that account in, with its token.
		row(game, 1, "id_item_select_start").performClick();
		String event = Game.event("login ");
		assertEquals("login phoneuser3 " + Game.server.account("phoneuser3").get("token"), event);

		ExampleGame again = Game.start(); // auto-login with the phone shows the list again
		Game.dialog(again, LoggingDialog.class);
		Game.dialog(again, SelectAccountDialog.class);
	}

	/** A view of row i of the shown account list. */
	static TextView row(ExampleGame game, int i, String idName) {
		// Waits until row i is laid out, then finds the named widget inside it through
		// ReflectResource; the cast fails if that widget is not a TextView.
		ListView list = Game.view(Game.dialog(game, SelectAccountDialog.class), "id_select_listview");
		Game.waitFor("row " + i, () -> list.getChildCount() > i);
		return (TextView) ReflectResource.getInstance(game).getWidgetView(list.getChildAt(i), idName);
	}
}
