/*
 * Home button listener for the pause dialog: after the base click handling runs, it asks the
 * dialog's board screen to detach its HUD.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class HomeClickListener extends ButtonClickListener {
	final private PauseDialog2 dialog;
	
	private final BoardScreen owner;

	HomeClickListener(PauseDialog2 dialog, BoardScreen owner) {
		this.dialog = dialog;
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		dialog.owner.detachHud();
	}
}
