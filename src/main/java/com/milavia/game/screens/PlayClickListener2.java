/*
 * Button listener that runs the base click handling and then tells the level pack screen to
 * goBack.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class PlayClickListener2 extends ButtonClickListener {
	private final LevelPackScreen owner;

	PlayClickListener2(LevelPackScreen owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		this.owner.goBack();
	}
}
