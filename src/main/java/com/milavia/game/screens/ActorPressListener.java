/*
 * Routes a click on its tile actor to the board screen's onTileClicked with that actor, the same
 * path as the other tile click listeners; x and y are ignored.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.milavia.game.ui.TokenActor;

class ActorPressListener extends ClickListener {
	private final BoardScreen owner;
	
	private final TokenActor target;

	ActorPressListener(BoardScreen owner, TokenActor target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		owner.onTileClicked(target);
	}
}
