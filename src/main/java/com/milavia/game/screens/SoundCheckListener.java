/*
 * Mirrors GameData's sound setting onto the sound button when it changes; the button's
 * programmatic change events are off, so this does not write back.
 */
package com.milavia.game.screens;

import com.milavia.data.model.ChangeListener2;
import com.milavia.data.model.GameData;

class SoundCheckListener implements ChangeListener2<GameData, Boolean>
{
	final MainMenuScreen screen;

	SoundCheckListener(MainMenuScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onChanged(GameData manager, String key, Boolean oldValue, Boolean newValue)
	{
		screen.soundButton.setChecked(newValue);
	}
}
