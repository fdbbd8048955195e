package com.milavia.game.screens;

class FlagResetRunnable implements Runnable {
	private final LevelPackScreen owner;
	private final Runnable action;

	FlagResetRunnable(LevelPackScreen owner2, Runnable action2) {
		owner = owner2;
		action = action2;
	}

	@Override
	public void run() {
		if (action != null) {
			action.run();
		}
		// The flag clears even when no action was given.
		owner.hiding = false;
	}
}
