package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.milavia.game.SoundEffect;
import com.milavia.data.model.GameData;

/**
 * Copies the sound button's checked state into the settings, then plays the button click sound.
 */
class ToggleChangeListener extends ChangeListener {
	private final MainMenuScreen owner2;
	
	private final GameData settings;

	ToggleChangeListener(MainMenuScreen owner2, GameData settings) {
		this.owner2 = owner2;
		this.settings = settings;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		settings.setSoundOn(this.owner2.soundButton.isChecked());
		this.owner2.app.sounds.play(SoundEffect.Button);
	}
}
