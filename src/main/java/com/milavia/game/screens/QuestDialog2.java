/*
 * Quest dialog shown before a level: showQuest stores the level, resets swap and hint counts,
 * timer, labels and board, and pauses the app. Closing it with any result unpauses, dims the
 * background and builds the board from the stored level with randomly chosen tile drawables.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.milavia.b.c.TextDialog;
import pikachu.obj.Level;
import pikachu.obj.TileBoard;

public class QuestDialog2 extends TextDialog {
	final private BoardScreen owner;
	private Level level;

	public QuestDialog2(BoardScreen owner, Skin skin) {
		super("Quest", skin);
		this.owner = owner;
	}

	public Dialog showQuest(Stage stage, Level level) {
		this.level = level;
		this.setText("Try to get much as score as you can!");
		owner.swapCount = level.getSwapAvailable();
		owner.hintCount = level.getHintAvailable();
		owner.elapsedTime = 0;
		owner.timerBar.setTime(0);
		owner.swapButton.setValue(owner.swapCount);
		owner.hintButton.setValue(owner.hintCount);
		owner.titleLabel.setTime("");
		owner.scoreLabel.setTime("0");
		owner.boardLayer.clear();
		owner.app.onPauseChanged(true);
		// The background stays white while the quest shows and returns to dimColor in onResult.
		owner.background.getColor().set(Color.WHITE);
		return super.show(stage);
	}

	@Override
	protected void onResult(Object result) {
		// Closing the dialog builds the board from the level saved by showQuest; without that call
		// level is null and this throws.
		this.owner.app.onPauseChanged(false);
		this.owner.background.getColor().set(owner.dimColor);
		int rows = this.level.getRows();
		int cols = this.level.getCols();
		int[][] data = this.level.getData();
		TileBoard board = new TileBoard(rows, cols, data, this.level.getBoardData());
		int[] kinds = new int[this.level.getNumberOfPieces()];
		// pick distinct random drawables for each piece kind
		Array<Integer> indices = new Array<Integer>();
		for (int i = 0; i < owner.tileDrawables.size; i++) {
			indices.add(i);
		}
		// Each pick removes its index, so kinds stay distinct; with 5 drawables and 3 kinds the
		// pool shrinks 5, 4, 3, and there must be at least as many drawables as kinds.
		for (int i = 0; i < kinds.length; i++) {
			int index = owner.random.nextInt(indices.size);
			kinds[i] = indices.get(index);
			indices.removeIndex(index);
		}
		board.assignKinds(kinds, this.level.isRandomDegree());
		owner.loadBoard(board);
		owner.currentEatType = this.level.getEatType();
	}
}
