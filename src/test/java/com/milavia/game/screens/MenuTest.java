/*
 * Exercises the main menu through button clicks and key events. Tests cover the sound and music
 * toggles, which must agree with the pause dialog, GameData and the menu after a restart; the
 * language picker; the help panel; the store and game-service buttons; the interstitial ad
 * interval; and Back. The harness records opened links in net.opened, platform calls as strings in
 * platformCalls, and an exit in exited. Tests assert on those records instead of on real platform
 * effects.
 */
package com.milavia.game.screens;

import static com.milavia.game.GameHarness.click;
import static com.milavia.game.GameHarness.find;
import static com.milavia.game.GameHarness.step;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.milavia.game.GameHarness;
import com.milavia.game.PikachuGame;
import java.util.List;
import org.junit.jupiter.api.Test;

class MenuTest {
	PikachuGame game;

	MainMenuScreen menu() {
		return (MainMenuScreen) game.getScreen();
	}

	Button styled(Stage stage, String style) {
		Button.ButtonStyle s = game.skin.get(style, Button.ButtonStyle.class);
		return find(stage, Button.class, b -> b.getStyle() == s && b.isVisible());
	}

	@Test
	void soundAndMusicTogglesStayInStepWithThePauseMenuAndAcrossRestarts() {
		game = GameHarness.start();
		click(menu().soundButton);
		assertFalse(game.getGameData().isSoundOn());
		click(GameHarness.button(menu(), "Puzzle"));
		step(game, 1.5f);
		// The predicate that is always true takes any chapter button, since only the first pack is
		// needed.
		click(find((Stage) game.getScreen(), ChapterButton.class, b -> true));
		step(game, 1.5f);
		click(find((Stage) game.getScreen(), LevelButton.class, b -> b.levelId == 0));
		step(game, 1.5f);
		BoardScreen2 board = (BoardScreen2) game.getScreen();
		click(GameHarness.button(board, "OK"));
		step(game, 2f);
		// The touch-to-play overlay has to be dismissed before the pause button is shown and can
		// be clicked.
		click(board.overlay);
		click(styled(board, "pause"));
		step(game, 1.5f);
		Button sound = styled(board, "sound");
		// The pause dialog's sound button starts unchecked because it reads the setting that was
		// turned off on the menu.
		assertFalse(sound.isChecked());
		click(styled(board, "music"));
		assertFalse(game.getGameData().isMusicOn());
		// game.screens holds the menu instance that is reused later, and its music button already
		// shows the change made in the pause dialog.
		assertFalse(game.screens.get(MainMenuScreen.class).musicButton.isChecked());

		game = GameHarness.restart();
		assertFalse(menu().soundButton.isChecked());
		assertFalse(menu().musicButton.isChecked());
		click(menu().soundButton);
		assertTrue(game.getGameData().isSoundOn());
	}

	@Test
	void theLanguageListOpensAndAPickIsStoredAndShown() {
		game = GameHarness.start();
		// The language buttons exist from the start but stay hidden until the list is opened; they
		// are found by their actor name.
		Button vi = find(menu(), Button.class, b -> "vi".equals(b.getName()));
		assertFalse(vi.isVisible());
		click(menu().languageButton);
		step(game, 1f);
		assertTrue(vi.isVisible());
		click(vi);
		step(game, 1.5f);
		assertEquals("vi", game.getGameData().getLanguage());
		// The language button takes the skin style named after the chosen language code, and it
		// keeps that style after a restart.
		assertSame(game.skin.get("vi", Button.ButtonStyle.class), menu().languageButton.getStyle());
		assertFalse(vi.isVisible());

		game = GameHarness.restart();
		assertSame(game.skin.get("vi", Button.ButtonStyle.class), menu().languageButton.getStyle());
	}

	@Test
	void helpShowsHowToPlayUntilOkOrBack() {
		game = GameHarness.start();
		click(styled(menu(), "help"));
		step(game, 1f);
		// The help panel counts as shown while it is attached to a stage; both OK and Back detach
		// it.
		assertNotNull(menu().helpScreen.getStage());
		click(GameHarness.button(menu(), "OK"));
		step(game, 1f);
		assertNull(menu().helpScreen.getStage());
		click(styled(menu(), "help"));
		step(game, 1f);
		// With help open, Back closes the panel and the game keeps running.
		menu().keyDown(Keys.BACK);
		step(game, 1f);
		assertNull(menu().helpScreen.getStage());
		assertFalse(GameHarness.exited);
	}

	@Test
	void platformButtonsReachTheStoreAndTheGameServices() {
		game = GameHarness.start();
		click(styled(menu(), "like"));
		click(styled(menu(), "more"));
		click(styled(menu(), "achi"));
		click(styled(menu(), "leader"));
		List<String> opened = GameHarness.net.opened;
		// Four clicks give two opened links and two platform calls; the menu's leaderboard button
		// uses board id -4.
		assertEquals(2, opened.size());
		assertTrue(opened.get(0).contains("details?id="));
		assertTrue(opened.get(1).contains("itunes"));
		assertEquals(List.of("achievements", "leaderboard -4"), GameHarness.platformCalls);
	}

	@Test
	void interstitialsComeNoSoonerThanTheirInterval() {
		game = GameHarness.start();
		game.getGameData().setLevelLocked(1, false);
		// showAd records no call before the ad interval has passed.
		game.showAd();
		assertTrue(GameHarness.platformCalls.isEmpty());
		// interstitialAtFirst makes the first screen change show an ad. Setting interstitialTime
		// to 0 lets the next change show another.
		game.stage.interstitialAtFirst = true;
		click(GameHarness.button(menu(), "Puzzle"));
		step(game, 1.5f);
		assertEquals(List.of("interstitial"), GameHarness.platformCalls);
		game.stage.interstitialTime = 0;
		click(find((Stage) game.getScreen(), ChapterButton.class, b -> true));
		step(game, 1.5f);
		assertEquals(2, GameHarness.platformCalls.size());
	}

	@Test
	void backOnTheMenuLeavesTheGame() {
		game = GameHarness.start();
		// With nothing open on the menu, Back exits the game.
		menu().keyDown(Keys.BACK);
		assertTrue(GameHarness.exited);
	}
}
