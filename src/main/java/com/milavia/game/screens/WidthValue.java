/*
 * Layout value returning the screen's current paddingWidth; the table uses it as the space to the
 * right of each sixth-column cell.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

class WidthValue extends Value {
	final LevelSelectScreen screen;
	WidthValue(LevelSelectScreen screen) {
		this.screen = screen;
	}
	@Override public float get (Actor context) {
		return screen.paddingWidth;
	}
}
