/*
 * Particle effect actor tied to one token that, when its effects finish, makes the token visible
 * again and resumes its glow, undoing what EffectCallback.onLand did.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.milavia.game.ui.ParticleEffectActor;
import com.milavia.game.ui.TokenActor;

class ExplosionEffect extends ParticleEffectActor {
	final EffectCallback callback;
	final TokenActor token;

	ExplosionEffect(EffectCallback callback, PooledEffect[] effects, TokenActor token) {
		super(effects);
		this.callback = callback;
		this.token = token;
	}

	@Override
	protected void onFinished() {
		token.setVisible(true);
		token.resumeGlow();
	}
}
