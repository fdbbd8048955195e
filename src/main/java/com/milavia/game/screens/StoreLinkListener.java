/*
 * Click handler for the main menu's more button: opens a store page through Gdx.net.openURI, the
 * Google Play developer page on Android and the App Store page on every other platform type.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class StoreLinkListener extends ButtonClickListener
{
	final MainMenuScreen screen;

	StoreLinkListener(MainMenuScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		Gdx.net.openURI(Gdx.app.getType() == Application.ApplicationType.Android ?"https://play.google.com/store/apps/developer?id=EXAMPLE_DEVELOPER" :"https://itunes.apple.com/us/app/example-app/idAPP_ID?ls=1&mt=8");
	}
}
