/*
 * Runnable that triggers the app's autoSave; PauseDialog2.show schedules it after a delay.
 */
package com.milavia.game.screens;

class ShowDialogRunnable implements Runnable {
	final private PauseDialog2 owner;

	ShowDialogRunnable(PauseDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.app.autoSave();
	}
}
