/*
 * Boots the game through the harness and checks the state after the splash: the main menu is the
 * current screen, the asset manager reports full progress and the skin is loaded.
 */
package com.milavia.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.milavia.game.screens.MainMenuScreen;
import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void splashLoadsEveryAssetThenOpensTheMainMenu() {
		PikachuGame game = GameHarness.start();
		assertEquals(MainMenuScreen.class, game.getScreen().getClass());
		// getProgress reaching exactly 1 means the splash waited until every queued asset had
		// finished loading.
		assertEquals(1f, game.assets.getProgress());
		assertNotNull(game.skin);
	}
}
