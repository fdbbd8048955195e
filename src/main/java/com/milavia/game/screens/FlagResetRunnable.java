/*
 * Runs an optional action, skipped when null, and then clears the level pack screen's hiding flag,
 * in that order.
 */
package com.milavia.game.screens;

class FlagResetRunnable implements Runnable {
	private final LevelPackScreen owner;
	private final Runnable action;

	FlagResetRunnable(LevelPackScreen owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void run() {
		if (action != null) {
			action.run();
		}
		owner.hiding = false;
	}
}
