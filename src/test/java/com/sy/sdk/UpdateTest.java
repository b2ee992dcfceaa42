/*
 * Checks the update offered during init. Before turns the server's update flag on, and After
 * clears it and refuseDownload, since Game.server is one static instance shared by every test in
 * the run. Skipping lets init succeed. Updating starts the package installer with no init
 * callback. A refused download fails init.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sy.sdk.example.ExampleGame;
import com.sy.sdk.example.Game;
import com.sy.sdk.ui.dialog.UpdateDialog;
import com.sy.sdk.ui.dialog.UpdatingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The game update offered by do_init: skip it, download and install it, or fail to download it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Before
	public void offerUpdate() {
		Game.server.update = true;
	}

	@After
	public void restore() {
		Game.server.update = false;
		Game.server.refuseDownload = false;
	}

	@Test
	public void notNowContinuesInit() {
		ExampleGame game = Game.start();
		UpdateDialog update = Game.dialog(game, UpdateDialog.class);
		// Init's callback is held back while the offer is open.
		assertFalse(ExampleGame.events.contains("initSucceed"));
		Game.tap(update, "id_update_no_update");
		assertEquals("initSucceed", Game.event("init"));
		assertFalse(Game.showing(game, UpdateDialog.class));
	}

	@Test
	public void updateDownloadsAndInstalls() {
		ExampleGame game = Game.start();
		Game.tap(Game.dialog(game, UpdateDialog.class), "id_update_update");
		UpdatingDialog updating = Game.dialog(game, UpdatingDialog.class);
		// A one-element array, because the lambda can only assign into an effectively final
		// variable.
		Intent[] install = new Intent[1];
		Game.waitFor("installer started", () -> (install[0] = shadowOf(game).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// 8192 bytes is about 0.0078 MB, shown below as 0.01M.
		assertEquals(8192, new File(install[0].getData().getPath()).length());
		assertEquals("100%", ((TextView) Game.view(updating, "id_updateing_progress")).getText().toString());
		assertEquals("正在更新游戏,请稍候...\n游戏大小(0.01M)", ((TextView) Game.view(updating, "id_updateing_title")).getText().toString());
		// Neither init callback is called once the update is installing.
		assertFalse(ExampleGame.events.stream().anyMatch(e -> e.startsWith("init")));
	}

	@Test
	public void refusedDownloadToastsAndFails() {
		Game.server.refuseDownload = true;
		ExampleGame game = Game.start();
		Game.tap(Game.dialog(game, UpdateDialog.class), "id_update_update");
		assertEquals("initDefeated 53", Game.event("init"));
		assertEquals("下载出错", Game.toast());
		assertFalse(Game.showing(game, UpdatingDialog.class));
	}
}
