/*
 * Checks what the SDK does around a session: the floating ball and the prompts that follow a
 * login, logout, and switching the account from the settings. start sets the server's flags before
 * Game.start, since they are read during init. loginAs creates the account on the server and logs
 * in through the login dialog. balls counts the children the SDK adds to the activity's content
 * view, which is how the tests see the floating and GM balls come and go.
 */
package com.sy.sdk;

import static com.sy.sdk.example.Game.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.ui.dialog.AccountCentreDialog;
import com.sy.sdk.ui.dialog.AdsDialog;
import com.sy.sdk.ui.dialog.AuthenticationDialog;
import com.sy.sdk.ui.dialog.BindMobileDialog;
import com.sy.sdk.ui.dialog.BindMobileVerifyDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.SettingDialog;
import com.sy.sdk.ui.dialog.SystemMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What follows a login (floating ball, prompts), logout and switching the account, from the example game. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	/** Sets the server's prompt flags (read at init), then starts the game. */
	private static ExampleGame start(boolean buoy, boolean notice, boolean bind, boolean auth, String box) {
		server.showBuoy = buoy;
		server.notice = notice;
		server.bindMobilePrompt = bind;
		server.authPrompt = auth;
		server.boxUrl = box;
		return Game.start();
	}

	/** Logs in with a new account through LoginDialog. */
	private static void loginAs(LoginDialog d, String name) {
		server.newAccount(name, "secret1", "");
		// The login dialog may be in phone mode, which is recognised here by the account field's
		// phone input type.
		if (((TextView) view(d, "id_login_accountET")).getInputType() == InputType.TYPE_CLASS_PHONE) {
			tap(d, "id_login_phone_login"); // to the account login
		}
		type(d, "id_login_accountET", name);
		type(d, "id_login_pwdET", "secret1");
		tap(d, "id_login_login");
	}

	/** The views the SDK adds on the game's content: floating ball and GM ball. */
	private static int balls(Activity game) {
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount();
	}

	@Test
	public void afterLoginTheBallShowsThenOnePromptInTheCodesOrder() {
		ExampleGame game = start(true, true, true, true, "http://box.example/box.apk");
		loginAs(dialog(game, LoginDialog.class), "session1");
		event("login session1 ");
		// One child, the floating ball; the GM ball only comes with initGM.
		assertEquals(1, balls(game));
		SystemMessageDialog notice = dialog(game, SystemMessageDialog.class);
		assertEquals("欢迎来到游戏", ((TextView) view(notice, "id_announcement_details_title")).getText().toString());
		// Only the notice is up; the other prompts wait for it to close, and each close brings the
		// next one.
		assertFalse(showing(game, BindMobileDialog.class) || showing(game, AuthenticationDialog.class) || showing(game, AdsDialog.class));
		tap(notice, "id_announcement_details_close");
		tap(dialog(game, BindMobileDialog.class), "id_bind_phone_next_time");
		tap(dialog(game, AuthenticationDialog.class), "id_real_name_authentication_close");
		dialog(game, AdsDialog.class);

		game = start(false, false, false, true, "http://box.example/box.apk"); // auto-login with the saved account
		event("login session1 ");
		// With only the authentication flag on, that prompt follows the auto-login with no ball,
		// and no ad appears while it is up.
		dialog(game, AuthenticationDialog.class);
		assertEquals(0, balls(game));
		assertFalse(showing(game, AdsDialog.class));
	}

	@Test
	public void bindingThePromptedPhoneWithAuthenticationOffGoesOnToTheBoxAd() {
		ExampleGame game = start(false, false, true, false, "http://box.example/box.apk");
		loginAs(dialog(game, LoginDialog.class), "session2");
		event("login session2 ");
		BindMobileDialog bind = dialog(game, BindMobileDialog.class);
		type(bind, "id_bind_phone_phone", "13900000062");
		tap(bind, "id_bind_phone_next");
		BindMobileVerifyDialog verify = dialog(game, BindMobileVerifyDialog.class);
		waitFor("the SMS", () -> server.smsCode("13900000062") != null);
		type(verify, "id_bind_phone_next_code", server.smsCode("13900000062"));
		tap(verify, "id_bind_phone_next_bind_now");
		// With authentication off, the bind leads straight to the ad and skips
		// AuthenticationDialog.
		dialog(game, AdsDialog.class);
		assertEquals("手机绑定成功!", toast());
		assertFalse(showing(game, AuthenticationDialog.class));
	}

	@Test
	public void logoutDismissesTheDialogsAndBallsThenSwitchAccountEndsInTheSwitchCallback() {
		ExampleGame game = start(true, true, false, false, "");
		loginAs(dialog(game, LoginDialog.class), "session3");
		event("login session3 ");
		dialog(game, SystemMessageDialog.class);
		// Role data for initGM, which adds the GM ball as a second child of the content view.
		RoleInfo role = new RoleInfo();
		role.setUserNAME("session3");
		role.setServerID(7);
		role.setServerNAME("七服");
		role.setRoleID("r1");
		role.setRoleNAME("勇者");
		role.setRoleLevel(12);
		role.setMoneyNum(300);
		role.setVipLevel("3");
		role.setDataType(3);
		SYSdk.getInstance().initGM(role, null);
		waitFor("GM ball", () -> balls(game) == 2);
		// Logout ends in the ExitCallback's logout event and removes the notice and both balls.
		game.logout();
		event("logout");
		assertFalse(showing(game, SystemMessageDialog.class));
		assertEquals(0, balls(game));

		game.login();
		loginAs(dialog(game, LoginDialog.class), "session4");
		event("login session4 ");
		// After the new login, the floating ball is the content view's first child.
		View ball = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap without movement, which
		// opens the account centre.
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		tap(dialog(game, AccountCentreDialog.class), "id_fragment_account_setting");
		SettingDialog settings = dialog(game, SettingDialog.class);
		assertEquals(View.VISIBLE, view(settings, "id_setting_switch_account").getVisibility());
		tap(settings, "id_setting_switch_account");
		loginAs(dialog(game, LoginDialog.class), "session5");
		// Switching from the settings reports the new account through the switch callback, and the
		// login callback is not called for it.
		String switched = event("onSwitch ");
		assertEquals("onSwitch session5 -> " + server.account("session5").get("token"), switched);
		assertTrue(ExampleGame.events.stream().noneMatch(e -> e.startsWith("login session5")));
	}
}
