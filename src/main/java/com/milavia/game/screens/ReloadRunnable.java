/*
 * Runnable that, when run, calls the level pack screen's superGoBack.
 */
package com.milavia.game.screens;

class ReloadRunnable implements Runnable {
	private final LevelPackScreen owner;

	ReloadRunnable(LevelPackScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.superGoBack();
	}
}
