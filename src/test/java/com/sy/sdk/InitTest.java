package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.ui.dialog.AdvertisementDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** SDK init outcomes, as the example game starts it (SYSdk.init in onCreate). */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

	@After
	public void restore() {
		Game.server.showAd = false;
		Game.server.initStatus = 1;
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
		// the first init only caches the ad's URL
		Game.start();
		assertEquals("initSucceed", Game.event("init"));
		Game.waitFor("ad url cached", () -> BtWanSharedPreferencesUtl.getInstance().getCachAdvertisement().endsWith("/ad/ad.png"));

		ExampleGame game = Game.start();
		AdvertisementDialog ad = Game.dialog(game, AdvertisementDialog.class);
		assertFalse(ExampleGame.events.contains("initSucceed"));
		Game.tap(ad, "id_advertisement_next");
		assertEquals("initSucceed", Game.event("init"));
		assertFalse(Game.showing(game, AdvertisementDialog.class));
	}

	@Test
	public void serverRefusalEndsInMinusOne() {
		Game.server.initStatus = 0;
		Game.start();
		assertEquals("initDefeated -1", Game.event("init"));
	}

	@Test
	public void unreachableServerEndsInMinusTwo() throws Exception {
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		System.setProperty("http.proxyPort", "" + closed);
		Game.start();
		assertEquals("initDefeated -2", Game.event("init"));
	}
}
