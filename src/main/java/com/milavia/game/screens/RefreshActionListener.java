/*
 * Button listener that runs the base click handling and then spends a swap through the board
 * screen's useSwap.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class RefreshActionListener extends ButtonClickListener {
	private final BoardScreen owner;

	RefreshActionListener(BoardScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		owner.useSwap();
	}
}
