/*
 * Runs once the out animation ends; it finds the board screen and starts the clicked cell's level.
 */
package com.milavia.game.screens;

class UnlockRunnable implements Runnable {
	final CellClickListener listener; 
	
	UnlockRunnable(CellClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		BoardScreen2 boardScreen = listener.screen.findScreen(BoardScreen2.class);
		boardScreen.startLevel(listener.screen.app.getLevel(listener.cell.levelId));
	}
}
