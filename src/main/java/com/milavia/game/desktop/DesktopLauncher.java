/*
 * Opens an LWJGL3 window of 800 by 480 titled Match Pairs and runs the game in it with the desktop
 * platform services.
 */
package com.milavia.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.milavia.game.PikachuGame;

/** Starts the game in an 800x480 desktop window. */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Match Pairs");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new PikachuGame(new DesktopPlatformServices()), config);
	}
}
