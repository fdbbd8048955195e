package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.milavia.b.c.TextDialog;

import pikachu.obj.EndType;
import pikachu.obj.Level;
import pikachu.obj.TileBoard;

/**
 * Shows the level's goal before play and resets the board screen's counters; any result from the
 * dialog builds and starts the board.
 */
public class QuestDialog extends TextDialog {
	private Level level;

	final BoardScreen2 game;

	public QuestDialog(BoardScreen2 game,Skin skin) {
		super("Quest", skin);
		this.game = game;
	}

	public Dialog showQuest(Stage stage, Level level) {
		this.level = level;
		EndType endType = level.getEndType();
		if(endType == EndType.EmptyBoard){
			setText(String.format("Level %1$s:\n\nEmpty the board!",level.getLevelName()));
		} else if(endType == EndType.ScoreTarget){
			setText(String.format("Level %1$s:\n\nTarget Score:\n%2$d", level.getLevelName(), level.getTargetScore()));
		} else if(endType == EndType.UnlockQuestItem){
			setText(String.format("Level %1$s:\n\nUnlock all items!",level.getLevelName()));
		} else if(endType == EndType.ClearAllJelly) {
			setText(String.format("Level %1$s:\n\nClear all jelly!",level.getLevelName()));
		}
		
		// Counters are copied from the level before the labels are set, so the labels show the
		// fresh values.
		game.timerLabel.setVisible(level.isLimitedTime());
		game.swapsLeft = level.getSwapAvailable();
		game.hintsLeft = level.getHintAvailable();	
		game.timeLeft = level.getTimeInSeconds();
		
		game.timerLabel.setTime(game.timeLeft);
		game.swapButton.setValue(game.swapsLeft);
		game.hintButton.setValue(game.hintsLeft);
		
		game.levelLabel.setTime(level.getLevelName());
		game.scoreLabel.setTime("0");
		game.boardLayer.clear();
		
		game.app.onPauseChanged(true);
		game.background.getColor().set(Color.WHITE);
		return super.show(stage);
	}

	@Override
	protected void onResult(Object object) {
		// Undoes the overlay and full-brightness background set in showQuest.
		game.app.onPauseChanged(false);
		game.background.getColor().set(game.dimColor);
		int rows = level.getRows();
		int cols = level.getCols();
		int[][] presets = level.getData();
		TileBoard board = new TileBoard(rows, cols, presets,
				level.getBoardData());
		// The level's piece count must not exceed imageDrawables.size, because each pick removes
		// its index from temp.
		int kinds[] = new int[level.getNumberOfPieces()];

		Array<Integer> temp = new Array<Integer>();
		for (int i = 0; i < game.imageDrawables.size; i++) {
			temp.add(i);
		}

		// Draws distinct drawable indices without repeats. For example, 5 drawables and 3 pieces
		// give 3 different values from 0..4.
		for (int i = 0; i < kinds.length; i++) {
			int index = game.random.nextInt(temp.size);
			kinds[i] = temp.get(index);
			temp.removeIndex(index);
		}

		board.assignKinds(kinds, level.isRandomDegree());
		game.setupBoard(board);
		game.eatType = level.getEatType();
	}

}
