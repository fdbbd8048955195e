/*
 * Runs ClickListener's own click handling, then plays the Button effect through the running game's
 * SoundManager, which stays silent while sound is off.
 */
package com.milavia.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** A click listener that plays the button sound on every click. */
public class ButtonClickListener extends ClickListener {
	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		PikachuGame.getInstance().sounds.play(SoundEffect.Button);
	}
}
