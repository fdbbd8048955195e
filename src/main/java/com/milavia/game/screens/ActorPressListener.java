package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.milavia.game.ui.TokenActor;

/**
 * Sends a finished click on its tile to the board screen's tile-click handling.
 */
class ActorPressListener extends ClickListener {
	private final BoardScreen owner;
	
	private final TokenActor target;

	ActorPressListener(BoardScreen owner2, TokenActor arg1) {
		owner = owner2;
		target = arg1;
	}

	@Override
	public void clicked(InputEvent event, float arg1, float arg2) {
		owner.onTileClicked(target);
	}
}
