/*
 * Board callbacks a TokenActor uses: cell positions plus attach and land notices.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.math.Vector2;
import pikachu.obj.CellData;

public interface TokenLayout {

	void onAttach (TokenActor actor);

	Vector2 positionOf(CellData cell);

	void onLand (TokenActor actor);
}
