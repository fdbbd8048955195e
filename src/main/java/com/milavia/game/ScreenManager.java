/*
 * Keeps one instance per screen class, made by reflection on first use, and a back stack in which
 * each screen appears at most once. find moves a screen to the top and shows it, and goBack pops
 * back to the screen below. With nothing below, goBack hands leaving to the ad stage's exit panel.
 */
package com.milavia.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.milavia.game.screens.BaseScreen;

/** Creates each screen once and keeps the back stack of the screens shown. */
public class ScreenManager {
	private final PikachuGame game;
	private final ObjectMap<Class<?>, BaseScreen> screens = new ObjectMap<>();
	private final Array<BaseScreen> backStack = new Array<>();

	public ScreenManager(PikachuGame game) {
		this.game = game;
	}

	/** The screen of that type, created if needed, without showing it. */
	@SuppressWarnings("unchecked")
	public <T extends BaseScreen> T get(Class<T> type) {
		BaseScreen screen = screens.get(type);
		if (screen == null) {
			try {
				// Needs a public no-argument constructor; without one, the reflection error comes
				// back wrapped in GdxRuntimeException.
				screen = type.getConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new GdxRuntimeException(e);
			}
			screens.put(type, screen);
		}
		return (T) screen;
	}

	/** Shows the screen of that type, created if needed, on top of the back stack. */
	public <T extends BaseScreen> T find(Class<T> type) {
		T screen = get(type);
		// Removed by identity before the add, so revisiting a screen moves it up: with the stack
		// Menu, Levels, find(Menu) gives Levels, Menu.
		backStack.removeValue(screen, true);
		backStack.add(screen);
		game.setScreen(screen);
		return screen;
	}

	/**
	 * Shows the previous screen. From the first one the game asks to leave through the exit ad
	 * panel when one is loaded, or leaves at once.
	 */
	public void goBack() {
		// An empty stack also takes the else branch, so it asks to leave as well.
		if (backStack.size > 1) {
			backStack.pop();
			game.setScreen(backStack.peek());
		} else if (!game.stage.showAdPanel("Get it", null, "Exit",
				"Do you want to leave the game?", null, null)) {
			Gdx.app.exit();
		}
	}

	public void remove(Class<?> type) {
		BaseScreen screen = screens.remove(type);
		backStack.removeValue(screen, true);
	}
}
