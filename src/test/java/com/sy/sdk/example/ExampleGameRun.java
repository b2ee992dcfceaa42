package com.sy.sdk.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the example game under Robolectric against the SDK server stand-in and prints
 * what the SDK did (mvn -q test -Dtest=ExampleGameRun).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

	@Test
	public void run() {
		ExampleGame game = Game.start();
		Game.event("initSucceed");
		// The login dialog is added to the fragment manager later, so wait for it before listing
		// the fragments.
		Game.waitFor("a login dialog", () -> !game.getFragmentManager().getFragments().isEmpty());
		System.out.println("== example game: events " + ExampleGame.events);
		game.getFragmentManager().getFragments().forEach(f -> System.out.println("== dialog shown: " + f.getClass().getSimpleName()));
	}
}
