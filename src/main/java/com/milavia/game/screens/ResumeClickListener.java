/*
 * Play button listener for the pause dialog: base click handling runs first, then the dialog's
 * board screen is told to revealBoard.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class ResumeClickListener extends ButtonClickListener {
	final private PauseDialog2 dialog;
	
	private final BoardScreen owner;

	ResumeClickListener(PauseDialog2 dialog, BoardScreen owner) {
		this.dialog = dialog;
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		dialog.owner.revealBoard();
	}
}
