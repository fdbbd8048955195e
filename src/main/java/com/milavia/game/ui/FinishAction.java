/*
 * Scene2d action that finishes on its first act call, so it adds no time at the end of a sequence.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

class FinishAction extends Action {

	final TokenActor owner;

	FinishAction (TokenActor tokenActor) {
		owner = tokenActor;
	}

	@Override
	public boolean act(float delta) {
		return true;
	}

}
