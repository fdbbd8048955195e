/*
 * Main menu sound toggle: on each change it writes the screen's sound button state to the sound
 * setting and plays the button sound effect.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.milavia.game.SoundEffect;
import com.milavia.data.model.GameData;

class ToggleChangeListener extends ChangeListener {
	private final MainMenuScreen screen;
	
	private final GameData settings;

	ToggleChangeListener(MainMenuScreen screen, GameData settings) {
		this.screen = screen;
		this.settings = settings;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		settings.setSoundOn(screen.soundButton.isChecked());
		screen.app.sounds.play(SoundEffect.Button);
	}
}
