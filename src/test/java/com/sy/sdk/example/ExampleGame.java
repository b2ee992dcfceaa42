/*
 * A host activity that registers the SDK's logout and switch callbacks and initialises the SDK in
 * onCreate. It asks for the login once init succeeds and records each callback as a string in
 * events, which the tests search by prefix.
 */
package com.sy.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sy.sdk.SYSdk;
import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.OnSwitchCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game: it does the host's part only. It initialises the SDK in onCreate, asks for the
 * login once init succeeds, and logs every callback it gets.
 */
public class ExampleGame extends Activity {

	public static final String APP_ID = "1001";
	public static final String APP_KEY = "example-app-key";
	/**
	 * Static, so it outlives each activity; Game.reset clears it at every start. Copy-on-write
	 * lets a stream over it run while a callback adds to it.
	 */
	public static final List<String> events = new CopyOnWriteArrayList<String>();

	public static void log(String event) {
		Log.i("ExampleGame", event);
		events.add(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before init so they are in place for any later logout or switch.
		SYSdk.getInstance().registerOnLogout(new OnLogoutCallback() {
			@Override
			public void onLogout() {
				log("onLogout");
			}
		});
		SYSdk.getInstance().registerOnSwitchCallback(new OnSwitchCallback() {
			@Override
			public void onSwitchCallback(String userName, String token) {
				log("onSwitch " + userName + " -> " + token);
			}
		});
		SYSdk.getInstance().init(this, APP_ID, APP_KEY, new InitCallback() {
			@Override
			public void initSucceed() {
				log("initSucceed");
				// Login is asked for only after init succeeds; initDefeated stops here.
				login();
			}

			@Override
			public void initDefeated(int errorCode) {
				log("initDefeated " + errorCode);
			}
		});
	}

	public void login() {
		SYSdk.getInstance().login(this, new LoginCallback() {
			@Override
			public void onSuccess(String userName, String token) {
				// Logged as login, name and token separated by spaces; tests match the prefix with
				// its trailing space.
				log("login " + userName + " " + token);
			}

			@Override
			public void onFail(String msg) {
				log("loginFail " + msg);
			}
		});
	}

	public void logout() {
		SYSdk.getInstance().logout(this, new ExitCallback() {
			@Override
			public void logout() {
				log("logout");
			}
		});
	}
}
