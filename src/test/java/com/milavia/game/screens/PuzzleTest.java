/*
 * Plays Puzzle mode through the real screens: menu, level pack, level grid, the quest dialog and
 * then BoardScreen2. Helpers reach a level by its index, start play by confirming the dialog and
 * touching the overlay, and match the board's suggested pair by clicking its tokens. Tests check
 * the level grid, how the score changes for matches, hints and swaps, and what a win saves and
 * unlocks across a restart. They also check losing to a bomb or to the clock, and the pause
 * dialog. Text checks use shows, which looks for a visible label containing the text.
 */
package com.milavia.game.screens;

import static com.milavia.game.GameHarness.click;
import static com.milavia.game.GameHarness.find;
import static com.milavia.game.GameHarness.step;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.milavia.data.model.GameData;
import com.milavia.game.GameHarness;
import com.milavia.game.PikachuGame;
import com.milavia.game.ui.TimerHud;
import com.milavia.game.ui.TokenActor;
import org.junit.jupiter.api.Test;
import pikachu.obj.CellData;

class PuzzleTest {
	PikachuGame game;

	static boolean shows(Stage stage, String text) {
		// A substring match, so partial texts such as "Best: 0" or the level title are enough.
		return find(stage, Label.class, l -> l.isVisible() && l.getText().toString().contains(text)) != null;
	}

	static String hudValue(TimerHud hud) {
		// The second child of a TimerHud is the label that holds its value.
		return ((Label) hud.getChildren().get(1)).getText().toString();
	}

	Button styled(Stage stage, String style) {
		Button.ButtonStyle s = game.skin.get(style, Button.ButtonStyle.class);
		return find(stage, Button.class, b -> b.getStyle() == s && b.isVisible());
	}

	/** Menu, Puzzle, the pack, then the level button of that index; the quest dialog is up. */
	BoardScreen2 openLevel(int index) {
		click(GameHarness.button((Stage) game.getScreen(), "Puzzle"));
		step(game, 1.5f);
		LevelPackScreen packs = (LevelPackScreen) game.getScreen();
		click(find(packs, ChapterButton.class, b -> true));
		step(game, 1.5f);
		LevelSelectScreen levels = (LevelSelectScreen) game.getScreen();
		click(find(levels, LevelButton.class, b -> b.levelId == index));
		step(game, 1.5f);
		return (BoardScreen2) game.getScreen();
	}

	/** OK on the quest dialog, then a touch on the touch-to-play overlay when it is up. */
	void play(BoardScreen2 board) {
		click(GameHarness.button(board, "OK"));
		step(game, 2f);
		// Only some levels put up the overlay, so it is clicked only while it is attached to a
		// stage.
		if (board.overlay.getStage() != null) {
			click(board.overlay);
			step(game, 0.1f);
		}
	}

	TokenActor token(BoardScreen2 board, CellData cell) {
		for (TokenActor t : board.cells) {
			// Returns null when no token currently targets the cell.
			if (cell.equals(t.currentTarget)) return t;
		}
		return null;
	}

	void matchPair(BoardScreen2 board) {
		CellData[] pair = board.board.findPair();
		click(token(board, pair[0]));
		click(token(board, pair[1]));
		step(game, 0.8f);
	}

	@Test
	void puzzleLeadsThroughPackAndLevelGridToTheQuestAndTheBoard() {
		game = GameHarness.start();
		BoardScreen2 board = openLevel(0);
		assertTrue(shows(board, "Empty the board!"));
		LevelSelectScreen levels = game.screens.get(LevelSelectScreen.class);
		// A fresh game has 24 level buttons with every level but the first disabled, and the pack
		// shows 00 of 72 stars.
		assertEquals(24, count(levels, LevelButton.class, b -> true));
		assertEquals(23, count(levels, Button.class, Button::isDisabled), "all but level 1 locked");
		assertTrue(shows(game.screens.get(LevelPackScreen.class), "00/72"));
		play(board);
		assertTrue(board.running);
		assertEquals(24, board.cells.size);
		// Straight after start the timer reads 02:59.
		assertEquals("02:59", ((Label) board.timerLabel.getChildren().get(0)).getText().toString());
	}

	static <T extends Actor> int count(Stage stage, Class<T> type, java.util.function.Predicate<T> test) {
		// find is used to visit every actor: the lambda always returns false so the search never
		// stops early. The count lives in a one-element array because a lambda can only capture
		// effectively final locals.
		int[] n = {0};
		find(stage, type, a -> {
			if (test.test(a)) n[0]++;
			return false;
		});
		return n[0];
	}

	@Test
	void matchingAPairRemovesBothAndScoresHintAndSwapCostTenPoints() {
		game = GameHarness.start();
		BoardScreen2 board = openLevel(0);
		play(board);
		CellData[] pair = board.board.findPair();
		matchPair(board);
		// A match removes both tokens, so 24 cells become 22.
		assertEquals(22, board.cells.size);
		assertFalse(board.board.isActiveAt(pair[0].x, pair[0].y));
		// A match scores 10. The hint then costs 10, bringing the score back to 0 and leaving 2
		// hints. The swap costs 10 in the same way.
		assertEquals("10", hudValue(board.scoreLabel));
		click(board.hintButton.button);
		assertEquals(2, board.hintsLeft);
		assertEquals("0", hudValue(board.scoreLabel));
		matchPair(board);
		int score = Integer.parseInt(hudValue(board.scoreLabel));
		click(board.swapButton.button);
		assertEquals(2, board.swapsLeft);
		assertEquals(String.valueOf(score - 10), hudValue(board.scoreLabel));
	}

	@Test
	void winningStoresStarsAndScoreOpensTheNextLevelAndKeepsItAfterARestart() {
		game = GameHarness.start();
		BoardScreen2 board = openLevel(0);
		play(board);
		// The loop is capped at 40 rounds and stops as soon as the level ends. When no pair is
		// left, short steps let the board change.
		for (int i = 0; i < 40 && board.running; i++) {
			if (board.board.findPair() == null) step(game, 0.2f);
			else matchPair(board);
		}
		step(game, 2f);
		assertNotNull(find(board, WinDialog.class, d -> true));
		GameData data = game.getGameData();
		assertTrue(data.getStars(0) > 0);
		assertTrue(data.getScore(0) > 0);
		assertFalse(data.isLevelLocked(1));
		// The pack label shows the stored stars as a two-digit count out of 72.
		assertTrue(shows(game.screens.get(LevelPackScreen.class), String.format("%02d/72", data.getStars(0))));
		click(styled(board, "leader"));
		// A level's leaderboard call carries the level index, 0 here.
		assertEquals(java.util.List.of("leaderboard 0"), GameHarness.platformCalls);
		click(styled(board, "play"));
		step(game, 1.5f);
		assertTrue(shows(board, "Level 2:"));

		game = GameHarness.restart();
		assertFalse(game.getGameData().isLevelLocked(1));
		assertEquals(data.getStars(0), game.getGameData().getStars(0));
	}

	@Test
	void aBombThatGoesOffOrTheClockRunningOutLosesWithReplayAndLevelButtons() {
		game = GameHarness.start();
		BoardScreen2 board = openLevel(0);
		play(board);
		// After 125 seconds a bomb on level 1 has gone off and shows BOOM; replay puts the quest
		// dialog back up.
		step(game, 125f);
		assertTrue(shows(board, "BOOM"));
		click(styled(board, "replay"));
		step(game, 1.5f);
		assertTrue(shows(board, "Empty the board!"));

		// startLevel loads level index 4 on the same screen without going through the menus; it
		// runs out of time after 201 seconds.
		board.startLevel(game.getLevel(4));
		step(game, 1f);
		assertTrue(shows(board, "Level 5:\n\nClear all jelly!"));
		play(board);
		step(game, 201f);
		assertTrue(shows(board, "Oops! Time out!"));
		click(styled(board, "level"));
		step(game, 1.5f);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
	}

	@Test
	void pauseStopsPlayAndItsButtonsResumeOrReplay() {
		game = GameHarness.start();
		BoardScreen2 board = openLevel(0);
		play(board);
		click(styled(board, "pause"));
		step(game, 1.5f);
		assertFalse(board.running);
		Actor play = styled(board, "play");
		click(play);
		step(game, 1f);
		assertTrue(board.running);
		// After resuming, timeLeft keeps falling, so the clock only stopped while paused.
		float left = board.timeLeft;
		step(game, 1f);
		assertTrue(board.timeLeft < left);

		click(styled(board, "pause"));
		step(game, 1.5f);
		click(styled(board, "replay"));
		step(game, 1.5f);
		assertTrue(shows(board, "Empty the board!"));
		// Replay from the pause dialog restarts the level and removes the dialog.
		assertNull(find(board, PauseDialog.class, d -> true));
	}
}
