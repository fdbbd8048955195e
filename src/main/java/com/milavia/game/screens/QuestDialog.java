/*
 * Shows a level's goal before play and builds its board once the dialog is dismissed. showQuest
 * sets the goal text from the level's end type, resets the owning board screen's counters, labels
 * and board layer, and pauses the app. onResult unpauses, builds a TileBoard with randomly chosen
 * piece kinds and hands it to the owner. showQuest must run first, because onResult reads the
 * level it stores.
 */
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

public class QuestDialog extends TextDialog {
	private Level level;

	final BoardScreen2 owner;

	public QuestDialog(BoardScreen2 owner,Skin skin) {
		super("Quest", skin);
		this.owner = owner;
	}

	public Dialog showQuest(Stage stage, Level level) {
		this.level = level;
		EndType endType = level.getEndType();
		// Any other end type keeps whatever text the dialog already had.
		if(endType == EndType.EmptyBoard){
			setText(String.format("Level %1$s:\n\nEmpty the board!",level.getLevelName()));
		} else if(endType == EndType.ScoreTarget){
			setText(String.format("Level %1$s:\n\nTarget Score:\n%2$d", level.getLevelName(), level.getTargetScore()));
		} else if(endType == EndType.UnlockQuestItem){
			setText(String.format("Level %1$s:\n\nUnlock all items!",level.getLevelName()));
		} else if(endType == EndType.ClearAllJelly) {
			setText(String.format("Level %1$s:\n\nClear all jelly!",level.getLevelName()));
		}
		
		owner.timerLabel.setVisible(level.isLimitedTime());
		owner.swapsLeft = level.getSwapAvailable();
		owner.hintsLeft = level.getHintAvailable();	
		owner.timeLeft = level.getTimeInSeconds();
		
		owner.timerLabel.setTime(owner.timeLeft);
		owner.swapButton.setValue(owner.swapsLeft);
		owner.hintButton.setValue(owner.hintsLeft);
		
		owner.levelLabel.setTime(level.getLevelName());
		owner.scoreLabel.setTime("0");
		owner.boardLayer.clear();
		
		owner.app.onPauseChanged(true);
		owner.background.getColor().set(Color.WHITE);
		return super.show(stage);
	}

	@Override
	protected void onResult(Object object) {
		owner.app.onPauseChanged(false);
		owner.background.getColor().set(owner.dimColor);
		int rows = level.getRows();
		int cols = level.getCols();
		int[][] presets = level.getData();
		TileBoard board = new TileBoard(rows, cols, presets,
				level.getBoardData());
		// The level's piece count must not exceed imageDrawables.size, because each pick removes
		// its index from indices.
		int kinds[] = new int[level.getNumberOfPieces()];

		Array<Integer> indices = new Array<Integer>();
		for (int i = 0; i < owner.imageDrawables.size; i++) {
			indices.add(i);
		}

		// Draws distinct kinds by picking a random index from the ones still left; for example, 5
		// drawables and 3 pieces might give 4, 0, 2.
		for (int i = 0; i < kinds.length; i++) {
			int index = owner.random.nextInt(indices.size);
			kinds[i] = indices.get(index);
			indices.removeIndex(index);
		}

		board.assignKinds(kinds, level.isRandomDegree());
		owner.setupBoard(board);
		owner.eatType = level.getEatType();
	}

}
