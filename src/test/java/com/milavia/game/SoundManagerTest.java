/*
 * Checks that the sound manager consults the sound and music switches in GameData at the moment of
 * each call, and that it reacts to music changes without being asked. The harness is started first
 * so that Gdx.app and its preferences exist to back the GameData. A mocked AssetManager hands out
 * mocked Sound and Music objects, so every play, loop and stop call can be counted.
 */
package com.milavia.game;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.milavia.data.model.GameData;
import org.junit.jupiter.api.Test;

class SoundManagerTest {
	@Test
	void effectsAreSilentWithSoundOffAndTheThemeFollowsTheMusicSetting() {
		GameHarness.start();
		GameData data = new GameData(Gdx.app.getPreferences("pikachu"));
		AssetManager assets = mock(AssetManager.class);
		Sound click = mock(Sound.class);
		Music theme = mock(Music.class);
		// The stubs key on each enum constant's path, so the manager must look assets up by that
		// path and type to reach these mocks.
		when(assets.get(SoundEffect.Button.path, Sound.class)).thenReturn(click);
		when(assets.get(MusicTrack.Theme.path, Music.class)).thenReturn(theme);
		SoundManager sounds = new SoundManager(assets, data);
		sounds.play(SoundEffect.Button);
		data.setSoundOn(false);
		sounds.play(SoundEffect.Button);
		// Only the first play reaches the sound: setSoundOn(false) takes effect on the very next
		// call, with no new manager built.
		verify(click, times(1)).play();

		sounds.playMusic(MusicTrack.Theme, true);
		verify(theme).setLooping(true);
		verify(theme).play();
		data.setMusicOn(false);
		// Switching music off stops the theme with no playMusic call, so the manager must be
		// listening to the setting; stop is expected, never pause.
		verify(theme).stop();
		data.setMusicOn(true);
		verify(theme, times(2)).play();
		data.setMusicOn(false);
		sounds.playMusic(MusicTrack.Theme, true);
		// With music off, playMusic leaves the play count at two, so the request is dropped rather
		// than queued.
		verify(theme, times(2)).play();
		verify(theme, never()).pause();
	}
}
