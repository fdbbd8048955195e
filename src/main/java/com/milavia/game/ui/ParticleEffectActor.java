/*
 * Actor that updates, draws and then releases a set of pooled particle effects. Each act updates
 * every effect. Once all of them report complete, each goes back to its pool, the actor removes
 * itself and onFinished runs. Moving the actor moves every effect to the actor's origin in parent
 * coordinates.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;

/**粒子特效组件*/
public class ParticleEffectActor extends Actor {
	public ParticleEffectActor(PooledEffect... effects) {
		this.effects = effects;
	}

	ParticleEffectPool.PooledEffect[] effects;

	boolean finished;

	@Override
	public void act(float delta) {
		super.act(delta);
		// The flag starts true and any running effect clears it, so with no effects the actor
		// finishes on its first act.
		finished = true;
		for (PooledEffect e : effects) {
			e.update(delta);
			if (!e.isComplete()) {
				finished = false;
			}
		}
		if (finished) {
			for (PooledEffect e : effects) {
				e.free();
			}
			this.remove();
			onFinished();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		for (ParticleEffectPool.PooledEffect effect : effects) {
			effect.draw(batch);
		}
	}

	protected void onFinished() {

	}
	
	//设置位置
	@Override
	protected void positionChanged() {
		super.positionChanged();
		// A pooled vector avoids an allocation on each move, and it is freed once the effects are
		// placed.
		Vector2 vec = Pools.obtain(Vector2.class);
		vec.set(0, 0);
		localToParentCoordinates(vec);
		for (PooledEffect e : effects) {
			e.setPosition(vec.x, vec.y);
		}
		Pools.free(vec);
	}

}
