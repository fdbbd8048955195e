/*
 * Change handler for the music button: writes the button's checked state to GameData as the music
 * setting and plays the button sound effect. Only user toggles reach it, because the menu turns
 * off programmatic change events for this button.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.milavia.game.SoundEffect;
import com.milavia.data.model.GameData;

class MusicToggleListener2 extends ChangeListener
{
	final MainMenuScreen screen;
	final GameData gameData;

	MusicToggleListener2(MainMenuScreen screen, GameData gameData)
	{
		this.screen = screen;
		this.gameData = gameData;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor)
	{
		gameData.setMusicOn(screen.musicButton.isChecked());
		screen.app.sounds.play(SoundEffect.Button);
	}
}
