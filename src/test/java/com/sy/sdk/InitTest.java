/*
 * Checks how SDK init ends when the example game starts, reading the init event the game logs. The
 * tests steer it by switching the server's flags (showAd, initStatus, initDown) or the HTTP proxy
 * port. Those settings outlive a test, so restore() resets the flags and points the proxy back at
 * the server after each test. Cases covered: plain success followed by the login form, an ad
 * cached on one start and shown on the next, an ad that cannot be shown, repeated polling
 * failures, a refusal ending in -1 and an unreachable server ending in -2.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.sy.sdk.able.InitCallback;

import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.ui.dialog.AdvertisementDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

/** SDK init outcomes, as the example game starts it (SYSdk.init in onCreate). */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

	@After
	public void restore() {
		Game.server.showAd = false;
		Game.server.initStatus = 1;
		Game.server.initDown = false;
		// Undoes the closed port set by unreachableServerEndsInMinusTwo, so later tests reach the
		// server through the proxy again.
		System.setProperty("http.proxyPort", "" + Game.server.port());
	}

	@Test
	public void initSucceedsAndLoginShows() {
		ExampleGame game = Game.start();
		assertEquals("initSucceed", Game.event("init"));
		Game.dialog(game, LoginDialog.class);
	}

	@Test
	public void cachedAdShowsFirstAndClosingItSucceeds() {
		Game.server.showAd = true;
		// the first init only caches the ad's image (and the box's)
		Game.start();
		assertEquals("initSucceed", Game.event("init"));
		Game.waitFor("ad url cached", () -> BtWanSharedPreferencesUtl.getInstance().getCachAdvertisement().endsWith("/ad/ad.png"));
		Game.waitFor("box ad url cached", () -> BtWanSharedPreferencesUtl.getInstance().getBoxAdsUrl().endsWith("/box/ads.png"));
		synchronized (Game.server) {
			// Both images must have been requested from the server's assets.
			assertTrue(Game.server.images.containsAll(List.of("/assets/ad/ad.png", "/assets/box/ads.png")));
		}

		ExampleGame game = Game.start();
		AdvertisementDialog ad = Game.dialog(game, AdvertisementDialog.class);
		// Init has not ended while the ad is up.
		assertFalse(ExampleGame.events.contains("initSucceed"));
		Game.tap(ad, "id_advertisement_next");
		assertEquals("initSucceed", Game.event("init"));
		assertFalse(Game.showing(game, AdvertisementDialog.class));
	}

	@Test
	public void cachedAdThatCannotShowStillEndsInit() {
		Game.server.showAd = true;
		Game.start();
		Game.waitFor("ad url cached", () -> BtWanSharedPreferencesUtl.getInstance().getCachAdvertisement().endsWith("/ad/ad.png"));
		Game.reset();
		// a game that went to the background (its state saved) before init answered
		Activity game = Robolectric.buildActivity(Activity.class).setup().pause().saveInstanceState(new Bundle()).stop().get();
		// Calls init directly on a stopped activity whose state is already saved; Android forbids
		// committing fragment transactions after that point, and init must still report success.
		SYSdk.getInstance().init(game, ExampleGame.APP_ID, ExampleGame.APP_KEY, new InitCallback() {
			public void initSucceed() { ExampleGame.log("initSucceed"); }
			public void initDefeated(int code) { ExampleGame.log("initDefeated " + code); }
		});
		assertEquals("initSucceed", Game.event("init"));
	}

	@Test
	public void initPollerReportsItsLastFailureAndPollsAgainOnTheNextInit() throws Exception {
		Game.server.initDown = true;
		Game.start();
		Game.waitFor("the failed request", () -> Game.toast() != null); // the poller has started
		Thread.sleep(25000); // ten polls, 3 s apart
		// After the polls run out, the last failure is reported as code -1.
		assertEquals("initDefeated -1", Game.event("init"));
		// the game starts init again: its own request fails, then the service is back for the poller
		ShadowToast.reset();
		// A fresh ExampleGame runs init again; after initDown is cleared, the poller's next
		// request succeeds and initSucceed is logged.
		Robolectric.buildActivity(ExampleGame.class).setup();
		Game.waitFor("the failed request", () -> Game.toast() != null);
		Game.server.initDown = false;
		Game.event("initSucceed");
	}

	@Test
	public void serverRefusalEndsInMinusOne() {
		// A server answer with status 0 ends init as -1.
		Game.server.initStatus = 0;
		Game.start();
		assertEquals("initDefeated -1", Game.event("init"));
	}

	@Test
	public void unreachableServerEndsInMinusTwo() throws Exception {
		int closed;
		// Binds a free port and closes it at once, leaving a local port that nothing listens on.
		// Pointing the proxy there makes every connection fail, which init reports as -2.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		System.setProperty("http.proxyPort", "" + closed);
		Game.start();
		assertEquals("initDefeated -2", Game.event("init"));
	}
}
