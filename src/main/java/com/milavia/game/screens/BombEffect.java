/*
 * Particle effect actor that ends the level with a bomb outcome once its effects finish.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.milavia.game.ui.ParticleEffectActor;

class BombEffect extends ParticleEffectActor {
	final BoardScreen2 screen;

	BombEffect(BoardScreen2 screen, PooledEffect... effects) {
		super(effects);
		this.screen = screen;
	}

	@Override
	protected void onFinished() {
		// The screen's exploding flag keeps several finishing bomb effects from ending the level
		// more than once.
		if (!screen.exploding) {
			screen.endLevel(MoveOutcome.ExplodeBomb);
			screen.exploding = true;
		}
	}
}
