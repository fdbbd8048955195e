/*
 * Final step of PopupDialog's show sequence, calling onShown once the slide-in ends.
 */
package com.milavia.game.ui;

class OnShowRunnable implements Runnable {

	final PopupDialog owner;

	OnShowRunnable (PopupDialog popupDialog) {
		owner = popupDialog;
	}

	@Override
	public void run() {
		owner.onShown();
	}
}
