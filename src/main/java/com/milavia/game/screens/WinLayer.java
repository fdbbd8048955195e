/*
 * Score dialog for a finished level, tied to the board screen: home detaches the HUD, replay
 * reloads the current level and leader opens the leaderboard, each after the base handling.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.milavia.game.SoundEffect;
import com.milavia.b.c.ScoreDialog;

public class WinLayer extends ScoreDialog {
	final private BoardScreen owner;

	public WinLayer(BoardScreen owner, Skin skin, ParticleEffect particleEffect) {
		super(skin, particleEffect);
		this.owner = owner;
	}

	@Override
	protected void onLeader() {
		super.onLeader();
		owner.app.showLeaderboard(-1);
	}

	@Override
	protected void onHome() {
		super.onHome();
		owner.detachHud();
	}

	@Override
	protected void onReplay() {
		super.onReplay();
		owner.loadLevel(owner.level);
	}

	@Override
	protected void onShown() {
		// On showing, the background turns white, the win sound plays, the app is paused, running
		// is cleared and autoSave is called.
		super.onShown();
		owner.background.getColor().set(Color.WHITE);
		owner.app.sounds.play(SoundEffect.Win);
		owner.app.onPauseChanged(true);
		owner.running = false;
		owner.app.autoSave();
	}
}
