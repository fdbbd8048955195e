/*
 * Listens on GameData's music key from construction on, while the sound setting is read again on
 * each play. Every sound and track must already be loaded in the AssetManager, since both are
 * fetched from it by path when played.
 */
package com.milavia.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.milavia.data.model.ChangeListener2;
import com.milavia.data.model.GameData;

/**
 * Plays the loaded sounds and music. Effects are silent while sound is off; the music stops when
 * music is turned off and starts again when it is turned on.
 */
public class SoundManager implements ChangeListener2<GameData, Boolean> {
	private final AssetManager assets;
	private final GameData gameData;
	private Music music;

	public SoundManager(AssetManager assets, GameData gameData) {
		this.assets = assets;
		this.gameData = gameData;
		gameData.addListener(GameData.KEY_MUSIC_ON, this);
	}

	public void play(SoundEffect effect) {
		if (gameData.isSoundOn()) {
			assets.get(effect.path, Sound.class).play();
		}
	}

	public void playMusic(MusicTrack track, boolean loop) {
		music = assets.get(track.path, Music.class);
		music.setLooping(loop);
		if (gameData.isMusicOn()) {
			music.play();
		}
	}

	@Override
	public void onChanged(GameData source, String key, Boolean oldValue, Boolean newValue) {
		// Before any playMusic there is no track, so toggling music only changes the stored
		// setting.
		if (music == null) {
			return;
		}
		if (newValue) {
			music.play();
		} else {
			music.stop();
		}
	}
}
