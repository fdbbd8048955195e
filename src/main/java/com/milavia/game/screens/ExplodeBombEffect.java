/*
 * Particle actor whose finish ends the game with the ExplodeBomb outcome, guarded by the screen's
 * suppressBombFx flag.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.milavia.game.ui.ParticleEffectActor;

class ExplodeBombEffect extends ParticleEffectActor {
	private final BoardScreen owner;

	ExplodeBombEffect(BoardScreen owner, PooledEffect... effect) {
		super(effect);
		this.owner = owner;
	}

	@Override
	protected void onFinished() {
		// The flag is set only after endGame, so an effect finishing later does nothing until the
		// flag is cleared again.
		if (!owner.suppressBombFx) {
			owner.endGame(MoveOutcome.ExplodeBomb);
			owner.suppressBombFx = true;
		}
	}
}
