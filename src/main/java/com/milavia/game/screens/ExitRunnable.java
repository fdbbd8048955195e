/*
 * Runs after the exit animation to do the base screen's back navigation.
 */
package com.milavia.game.screens;

class ExitRunnable implements Runnable {
	final LevelSelectScreen screen;
	ExitRunnable(LevelSelectScreen screen) {
		this.screen = screen;
	}
	@Override
	public void run() {
		screen.superGoBack();
	}
}
