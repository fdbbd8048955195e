/*
 * Click handler for each language menu button: closes the menu, then stores the clicked button's
 * name, a language code, as the GameData language, which ButtonStyleListener reacts to.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;
import com.milavia.data.model.GameData;

class PackSelectListener extends ButtonClickListener
{
	final MainMenuScreen screen;
	final GameData gameData;

	PackSelectListener(MainMenuScreen screen, GameData gameData)
	{
		this.screen = screen;
		this.gameData = gameData;
	}

	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		screen.closeMenu();
		gameData.setLanguage(event.getListenerActor().getName());
	}
}
