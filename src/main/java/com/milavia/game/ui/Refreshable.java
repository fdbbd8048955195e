/*
 * A single callback to refresh; TokenActor answers by calling its layout's onLand.
 */
package com.milavia.game.ui;

public interface Refreshable {
	public void refresh();
}
