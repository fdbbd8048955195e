/*
 * Layout value that reads the level pack screen's scrollOffsetX each time it is asked, ignoring
 * the context actor.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

class ScoreValue extends Value {
	private final LevelPackScreen owner;

	ScoreValue(LevelPackScreen owner) {
		this.owner = owner;
	}

	@Override
	public float get(Actor context) {
		return owner.scrollOffsetX;
	}
}
