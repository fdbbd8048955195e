/*
 * Edges and center that ActorAligner anchors to; None marks an unconstrained edge.
 */
package com.milavia.game.screens;

public enum Alignment {
	None, Left, Top, Right, Bottom, Center
}
