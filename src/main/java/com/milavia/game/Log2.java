/*
 * Debug lines go out under one tag and appear only while the application's log level admits debug.
 */
package com.milavia.game;

import com.badlogic.gdx.Gdx;

/** Writes debug lines to the application log. */
public final class Log2 {
	private Log2() {
	}

	public static void log(String message) {
		Gdx.app.debug("pikachu", message);
	}
}
