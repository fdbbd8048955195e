/*
 * On a click, the back button runs the base button handling first, then starts the level screen's
 * animated exit through goBack.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class BackClickListener extends ButtonClickListener {
	final LevelSelectScreen screen;
	BackClickListener(LevelSelectScreen screen) {
		this.screen = screen;
	}
	@Override public void clicked (InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		screen.goBack();
	}
}
