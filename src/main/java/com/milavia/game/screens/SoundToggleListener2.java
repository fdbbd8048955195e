/*
 * Handles user changes of the pause dialog's music button by storing its checked state as the
 * music setting and playing the button sound effect.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.milavia.game.SoundEffect;
import com.milavia.data.model.GameData;

class SoundToggleListener2 extends ChangeListener {
	final private PauseDialog2 dialog;
	
	private final BoardScreen owner;
	
	private final GameData settings;

	SoundToggleListener2(PauseDialog2 dialog, BoardScreen owner,
			GameData settings) {
		this.dialog = dialog;
		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// The value comes from the button itself, so what is stored is its state after the toggle.
		settings.setMusicOn(dialog.musicButton.isChecked());
		dialog.owner.app.sounds.play(SoundEffect.Button);
	}
}
