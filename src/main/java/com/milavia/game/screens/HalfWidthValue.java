/*
 * Layout value giving half the screen's paddingWidth, read at layout time and used as the cell
 * table's left and right padding.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

class HalfWidthValue extends Value {
	final LevelSelectScreen screen;
	HalfWidthValue(LevelSelectScreen screen) {
		this.screen = screen;
	}
	@Override public float get (Actor context) {
		return screen.paddingWidth / 2;
	}
}
