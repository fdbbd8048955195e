package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.milavia.game.SoundEffect;
import com.milavia.data.model.GameData;

/**
 * Tied to the pause dialog's sound button: stores its checked state as the sound setting and plays
 * the click sound.
 */
class MusicToggleListener3 extends ChangeListener {
	final private PauseDialog2 owner2;
	
	private final BoardScreen owner;
	
	private final GameData settings;

	MusicToggleListener3(PauseDialog2 pauseDialog2, BoardScreen owner2,
			GameData settings) {
		this.owner2 = pauseDialog2;
		owner = owner2;
		this.settings = settings;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		settings.setSoundOn(this.owner2.soundButton.isChecked());
		this.owner2.owner.app.sounds.play(SoundEffect.Button);
	}
}
