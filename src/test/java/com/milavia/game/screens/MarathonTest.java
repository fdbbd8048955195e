/*
 * Drives Marathon mode end to end through the real screens. Each test starts the game, clicks
 * Marathon, closes the intro dialog with OK and then advances simulated time with step. Results
 * are read straight from BoardScreen fields. Clicks go through helpers: styled finds a visible
 * button by its skin style, and matchPair clicks the tiles sitting on the board's own suggested
 * pair. The tests cover the clock and the eat-type rotation, the changes the level config goes
 * through each minute, the game-over result with its best score kept across a restart, and
 * pausing.
 */
package com.milavia.game.screens;

import static com.milavia.game.GameHarness.click;
import static com.milavia.game.GameHarness.find;
import static com.milavia.game.GameHarness.step;
import static com.milavia.game.GameHarness.stepUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.milavia.game.GameHarness;
import com.milavia.game.PikachuGame;
import com.milavia.game.ui.TokenActor;
import org.junit.jupiter.api.Test;
import pikachu.obj.CellData;
import pikachu.obj.EatType;
import pikachu.obj.Level;

class MarathonTest {
	PikachuGame game;

	/**
	 * Buttons that look alike share one ButtonStyle instance from the skin, so the match compares
	 * styles by identity and skips hidden buttons.
	 */
	Button styled(Stage stage, String style) {
		Button.ButtonStyle s = game.skin.get(style, Button.ButtonStyle.class);
		return find(stage, Button.class, b -> b.getStyle() == s && b.isVisible());
	}

	BoardScreen openMarathon() {
		click(GameHarness.button((Stage) game.getScreen(), "Marathon"));
		// The 1.5 seconds lets the screen change finish before getScreen is cast to BoardScreen.
		step(game, 1.5f);
		BoardScreen board = (BoardScreen) game.getScreen();
		assertTrue(PuzzleTest.shows(board, "Try to get much as score as you can!"));
		click(GameHarness.button(board, "OK"));
		step(game, 2f);
		return board;
	}

	void matchPair(BoardScreen board) {
		// The board's suggested pair is mapped back to the tiles whose currentTarget equals each
		// cell. The break makes sure each cell is clicked only once, and the 0.8 second step gives
		// the match time to resolve.
		CellData[] pair = board.board.findPair();
		for (CellData cell : pair) {
			for (TokenActor t : board.tiles) {
				if (cell.equals(t.currentTarget)) {
					click(t);
					break;
				}
			}
		}
		step(game, 0.8f);
	}

	@Test
	void marathonCountsUpAndChangesTheEatTypeEveryThirtySeconds() {
		game = GameHarness.start();
		BoardScreen board = openMarathon();
		assertTrue(board.running);
		assertEquals(12, board.tiles.size);
		// After 13 seconds the eat type is Down, and after another 30.5 seconds (about 43.5 in
		// all) it has moved on to Left, which fits a thirty-second cycle.
		step(game, 13f);
		assertEquals(EatType.Down, board.currentEatType);
		step(game, 30.5f);
		assertEquals(EatType.Left, board.currentEatType);
		assertEquals(game.formatTime(board.elapsedTime), ((Label) board.timerBar.getChildren().get(0)).getText().toString());
		assertTrue(board.elapsedTime > 44);
		assertTrue(board.tiles.size > 12, "new pairs drop in");
	}

	@Test
	void eachMinuteTheNextPhaseTurnsOnIceThenBombs() throws ReflectiveOperationException {
		game = GameHarness.start();
		BoardScreen board = openMarathon();
		// levelConfig is private, so it is read by reflection. The Level it holds is changed in
		// place as the minutes pass, which is why one reference is enough to watch the changes.
		java.lang.reflect.Field field = BoardScreen.class.getDeclaredField("levelConfig");
		field.setAccessible(true);
		Level config = (Level) field.get(board);
		assertFalse(config.isRandomIce());
		// Matching a pair whenever one exists, and otherwise waiting half a second, keeps the
		// board from filling up until 122 seconds have passed; running is checked on every round.
		while (board.elapsedTime < 122) {
			assertTrue(board.running);
			if (board.board.findPair() == null) step(game, 0.5f);
			else matchPair(board);
			// Within the second after the one-minute mark, random ice must be switched on with a
			// maximum of 3 generated.
			if (board.elapsedTime > 61 && board.elapsedTime < 62) {
				assertTrue(config.isRandomIce());
				assertEquals(3f, config.getMaxGenerated());
			}
		}
		// By the two-minute mark the bomb values range from 45 to 60.
		assertEquals(45, config.getMinBombValue());
		assertEquals(60, config.getMaxBombValue());
	}

	@Test
	void aFullBoardEndsTheGameAndTheResultShowsTheBestBeforeIt() {
		game = GameHarness.start();
		BoardScreen board = openMarathon();
		matchPair(board);
		// After one match the test just waits, so the falling pairs fill the board and end the
		// game.
		stepUntil(game, () -> !board.running);
		step(game, 2f);
		// On fresh data the result shows the best from before this game, which is 0, while the
		// stored best has already been raised to this game's score of at least 10.
		assertTrue(PuzzleTest.shows(board, "Best: 0"));
		int best = game.getGameData().getBestMarathon();
		assertTrue(best >= 10);
		click(styled(board, "leader"));
		// The harness records the leaderboard call as text, and Marathon uses board id -1.
		assertEquals(java.util.List.of("leaderboard -1"), GameHarness.platformCalls);

		click(styled(board, "replay"));
		step(game, 1.5f);
		click(GameHarness.button(board, "OK"));
		stepUntil(game, () -> board.running);
		stepUntil(game, () -> !board.running);
		step(game, 2f);
		// The second result shows the first game's best as "Best:", confirming that the label
		// reports the best from before the current game.
		assertTrue(PuzzleTest.shows(board, "Best: " + best));
		click(styled(board, "home"));
		step(game, 1.5f);
		assertTrue(game.getScreen() instanceof MainMenuScreen);

		// The best marathon score must survive a full restart, which shows it is written to the
		// preferences.
		game = GameHarness.restart();
		assertEquals(best, game.getGameData().getBestMarathon());
	}

	@Test
	void pauseStopsTheClockUntilPlayAndHomeLeavesForTheMenu() {
		game = GameHarness.start();
		BoardScreen board = openMarathon();
		click(styled(board, "pause"));
		// The 1.5 seconds lets the pause dialog open; after that, running is false.
		step(game, 1.5f);
		assertFalse(board.running);
		float elapsed = board.elapsedTime;
		step(game, 1f);
		// The clock stays frozen while paused, so elapsedTime must match exactly after another
		// second.
		assertEquals(elapsed, board.elapsedTime);
		click(styled(board, "play"));
		step(game, 1f);
		assertTrue(board.elapsedTime > elapsed);
		click(styled(board, "pause"));
		step(game, 1.5f);
		click(styled(board, "home"));
		step(game, 1.5f);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}
}
