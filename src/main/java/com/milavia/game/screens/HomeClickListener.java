package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class HomeClickListener extends ButtonClickListener {
	final private PauseDialog2 owner2;
	
	private final BoardScreen owner;

	HomeClickListener(PauseDialog2 pauseDialog2, BoardScreen owner2) {
		this.owner2 = pauseDialog2;
		owner = owner2;
	}

	/**
	 * Detaches the board's HUD through the dialog's board reference after the base click handling.
	 */
	@Override
	public void clicked(InputEvent event, float arg1, float arg2) {
		super.clicked(event, arg1, arg2);
		owner2.owner.detachHud();
	}
}
