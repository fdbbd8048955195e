/*
 * Final step of PopupDialog's hide sequence: passes the stored result to onClosed, then removes
 * the dialog.
 */
package com.milavia.game.ui;

class OnHideRunnable implements Runnable {

	final PopupDialog owner;

	OnHideRunnable (PopupDialog popupDialog) {
		owner = popupDialog;
	}

	@Override
	public void run() {
		owner.onClosed(owner.result);
		owner.remove();
	}
}
