/*
 * Callback interface with a single method, onGameExit, for game-exit notification.
 */
package com.cydator.sdk;

public interface SuperSYExitListener {
	public void onGameExit();
}
