/*
 * Pool that builds image actors from the board screen's ballDrawable and hands each new actor this
 * pool through setPool.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.utils.Pool;
import com.milavia.game.ui.PooledImageActor;

class ItemPool extends Pool<PooledImageActor> {
	final BoardScreen owner;

	ItemPool(BoardScreen owner) {
		this.owner = owner;
	}

	protected PooledImageActor createItem() {
		PooledImageActor result = new PooledImageActor(owner.ballDrawable);
		result.setPool(this);
		return result;
	}

	/**
	 * The pool calls this only when it has no freed actor to give out.
	 */
	@Override
	protected PooledImageActor newObject() {
		return createItem();
	}
}
