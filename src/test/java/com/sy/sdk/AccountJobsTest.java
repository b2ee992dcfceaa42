/*
 * Runs two flows from the login dialog against Game.server. One-key play creates a trial account
 * and saves an image of its credentials; the forgotten-password flow resets a password with an SMS
 * code. Each test starts the example game, taps an entry of LoginDialog, follows the dialogs it
 * opens, and ends by logging in, checked through the event text Game reports.
 */
package com.sy.sdk;

import static com.sy.sdk.example.Game.*;
import static org.junit.Assert.*;

import android.os.Environment;
import android.widget.TextView;

import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.ForgetPwdDialog;
import com.sy.sdk.ui.dialog.ForgetPwdNextDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.OnePlayResultDialog;
import com.sy.sdk.ui.dialog.SubmitPwdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** One-key play and forgotten password, from the example game's login dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Test
	public void oneKeyPlayMakesTrialAccountSavesScreenshotAndLogsIn() {
		ExampleGame game = Game.start();
		tap(dialog(game, LoginDialog.class), "id_login_one_key_play");
		OnePlayResultDialog result = dialog(game, OnePlayResultDialog.class);
		TextView account = view(result, "id_one_play_result_account"), pwd = view(result, "id_one_play_result_pwd");
		// The name is the first SY followed by digits in the account label. The password keeps
		// only the digits of its label, and it must be six long and match the server's record.
		waitFor("trial account", () -> account.getText().toString().contains("SY"));
		String name = account.getText().toString().replaceAll(".*(SY\\d+).*", "$1");
		String password = pwd.getText().toString().replaceAll("\\D", "");
		assertEquals(6, password.length());
		assertEquals(password, server.account(name).get("password"));
		// The credentials image is written under SYSDK in external storage, and the cut label ends
		// with that path.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "SYSDK/img_account.png").isFile());
		assertTrue(((TextView) view(result, "id_one_play_result_cut")).getText().toString().endsWith("/SYSDK/img_account.png"));
		tap(result, "id_one_play_result_run");
		// The reported login event must start with the new name followed by a space.
		assertTrue(event("login ").startsWith("login " + name + " "));
	}

	@Test
	public void forgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() {
		server.newAccount("forgetuser1", "oldpwd1", "13900000071");
		ExampleGame game = Game.start();
		tap(dialog(game, LoginDialog.class), "id_login_forget_pwd");
		ForgetPwdDialog forget = dialog(game, ForgetPwdDialog.class);
		// A number the server does not hold shows a toast and leaves the dialog open, so the right
		// number is then typed into the same dialog.
		type(forget, "id_find_pwd_phone", "13900000072");
		tap(forget, "id_find_pwd_next");
		waitFor("unknown phone", () -> "手机号不存在".equals(toast()));
		type(forget, "id_find_pwd_phone", "13900000071");
		tap(forget, "id_find_pwd_next");
		ForgetPwdNextDialog next = dialog(game, ForgetPwdNextDialog.class);
		// The code is read back from the server once it has been sent.
		waitFor("sms code", () -> server.smsCode("13900000071") != null);
		type(next, "id_find_pwd_next_code", server.smsCode("13900000071"));
		tap(next, "id_find_pwd_next_find_now");
		// SubmitPwdDialog is taken from ShadowDialog as a plain Dialog, so its fields are found by
		// resource name in its window's decor view.
		waitFor("submit dialog", () -> ShadowDialog.getLatestDialog() instanceof SubmitPwdDialog);
		SubmitPwdDialog submit = (SubmitPwdDialog) ShadowDialog.getLatestDialog();
		ReflectResource res = ReflectResource.getInstance(game);
		((TextView) res.getWidgetView(submit.getWindow().getDecorView(), "id_submit_pwd_pwd_once")).setText("newpwd7");
		((TextView) res.getWidgetView(submit.getWindow().getDecorView(), "id_submit_pwd_pwd_again")).setText("newpwd7");
		res.getWidgetView(submit.getWindow().getDecorView(), "id_submit_pwd").performClick();
		waitFor("reset", () -> "密码重置成功!".equals(toast()));
		// After the reset the login dialog shows again, and the account name with the new password
		// must log in.
		LoginDialog login = dialog(game, LoginDialog.class);
		type(login, "id_login_accountET", "forgetuser1");
		type(login, "id_login_pwdET", "newpwd7");
		tap(login, "id_login_login");
		assertTrue(event("login ").startsWith("login forgetuser1 "));
	}
}
