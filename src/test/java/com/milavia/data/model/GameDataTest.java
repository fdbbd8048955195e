/*
 * Checks GameData on a cleared Preferences named pikachu, the same one the game uses. It covers a
 * new player's defaults, which listeners hear which writes and with what values, and that every
 * write is read back by a second GameData.
 */
package com.milavia.data.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.milavia.game.GameHarness;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GameDataTest {
	@Test
	void aNewPlayerHasLevelZeroOpenAndSoundMusicAndUsOn() {
		GameHarness.start();
		GameData data = new GameData(Gdx.app.getPreferences("pikachu"));
		assertFalse(data.isLevelLocked(0));
		assertTrue(data.isLevelLocked(1));
		assertEquals(0, data.getStars(0));
		assertEquals(0, data.getBestMarathon());
		assertTrue(data.isSoundOn() && data.isMusicOn());
		assertEquals("us", data.getLanguage());
	}

	@Test
	void listenersHearTheirKeyOnlyAndLevelKeysGiveIndexAndIntegerValue() {
		GameHarness.start();
		Preferences prefs = Gdx.app.getPreferences("pikachu");
		GameData data = new GameData(prefs);
		List<String> heard = new ArrayList<>();
		// Typed lambdas: per-level keys deliver an Integer index and value, while sound delivers
		// the Boolean old and new values.
		data.addListener(GameData.KEY_LEVEL_LOCK, (ChangeListener2<GameData, Integer>) (s, k, index, value) -> heard.add(k + " " + index + " " + value));
		data.addListener(GameData.KEY_STARS, (ChangeListener2<GameData, Integer>) (s, k, index, value) -> heard.add(k + " " + index + " " + value));
		data.addListener(GameData.KEY_SOUND_ON, (ChangeListener2<GameData, Boolean>) (s, k, old, now) -> heard.add(k + " " + old + " " + now));
		data.setLevelLocked(3, false);
		data.setStars(2, 3);
		data.setSoundOn(false);
		// There is no listener on music or score, so these two writes must not add to heard.
		data.setMusicOn(false);
		data.setScore(2, 120);
		// Unlocking level 3 is heard as 0, not as false.
		assertEquals(List.of("lock 3 0", "stars 2 3", "sound true false"), heard);

		// A second GameData reads the same Preferences, so each value shows that it was stored.
		GameData again = new GameData(prefs);
		assertFalse(again.isLevelLocked(3));
		assertEquals(3, again.getStars(2));
		assertEquals(120, again.getScore(2));
		assertFalse(again.isSoundOn() || again.isMusicOn());
	}
}
