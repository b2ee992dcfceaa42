/*
 * Checks the speed tab of the account centre, with the server's maxSpeed set to 3 before login. +
 * raises the stored speed to 3 and then only toasts, and − lowers it, updating the label and seek
 * bar. click sleeps past the throttle, taps and runs the main looper, and returns true so it can
 * sit inside a waitFor condition.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;

import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.ui.dialog.AccountCentreDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeedTest {

	@Test
	public void speedTabRaisesStoredSpeedUpToMaxSpeedAndLowersIt() {
		Game.server.maxSpeed = 3;
		ExampleGame game = AccountCentreTest.login("speedy");
		BtWanSharedPreferencesUtl prefs = BtWanSharedPreferencesUtl.getInstance();
		AccountCentreDialog centre = AccountCentreTest.centre(game);
		assertEquals(View.VISIBLE, Game.view(centre, "id_index_speed").getVisibility());
		Game.tap(centre, "id_index_speed");
		ViewPager pager = Game.view(centre, "id_index_viewPager");
		Game.waitFor("the speed page", () -> pager.getCurrentItem() == 2 && Game.view(centre, "id_speed_speed") != null
				&& Game.view(centre, "id_speed_speed").isShown());
		assertEquals("x1", AccountCentreTest.text(centre, "id_speed_speed"));
		View add = Game.view(centre, "id_speed_add");
		// Each poll taps + once and stops as soon as the stored speed reads 2.
		Game.waitFor("max_speed answered, + raises", () -> click(add) && prefs.getSpeed() == 2);
		click(add);
		assertEquals(3, prefs.getSpeed());
		// Clears earlier toasts so the next assertion sees the one from the refused raise.
		ShadowToast.reset();
		click(add);
		assertEquals(3, prefs.getSpeed());
		assertEquals("充值满100元，即可开启超级加速", Game.toast());
		click(Game.view(centre, "id_speed_sub"));
		assertEquals(2, prefs.getSpeed());
		assertEquals("x2", AccountCentreTest.text(centre, "id_speed_speed"));
		assertEquals(2, ((SeekBar) Game.view(centre, "id_speed_seek")).getProgress());
	}

	/** Taps after the buttons' 100 ms throttle has passed. */
	private static boolean click(View v) {
		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		v.performClick();
		// Runs the click's posted work before the caller reads the speed.
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}
}
