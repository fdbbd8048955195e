/*
 * Possible results of a move on the board, covering score, jelly, bombs and timeout.
 */
package com.milavia.game.screens;

public enum MoveOutcome {
	NoMove,
	BoardFull,
	Empty,
	ExplodeBomb,
	ClearJelly,
	NotClearJelly,	
	NotReachTargetScore,	
	ReachTargetScore,
	Timeout
}
