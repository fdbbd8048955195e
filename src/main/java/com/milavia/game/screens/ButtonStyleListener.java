/*
 * Keeps the main menu's language button in step with the stored language: when GameData reports a
 * language change, the new value is used as a skin ButtonStyle name.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.milavia.data.model.ChangeListener2;
import com.milavia.data.model.GameData;

class ButtonStyleListener implements ChangeListener2<GameData, String>
{
	final MainMenuScreen screen;
	final Skin skin;

	ButtonStyleListener(MainMenuScreen screen, Skin skin)
	{
		this.screen = screen;
		this.skin = skin;
	}

	@Override
	public void onChanged(GameData manager, String key, String oldValue, String newValue)
	{
        // The language code must name a ButtonStyle in the skin, because Skin.get throws for an
        // unknown name; the constructor's "us" fallback does not apply here.
        screen.languageButton.setStyle(skin.get(newValue, Button.ButtonStyle.class));
	}
}
