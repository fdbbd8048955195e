/*
 * Each path, such as data/sounds/theme.wav for Theme, is the key SoundManager uses to look up the
 * loaded music.
 */
package com.milavia.game;

/** The game's music, each with its file under data/sounds. */
public enum MusicTrack {
	Theme("theme");

	public final String path;

	MusicTrack(String name) {
		this.path = "data/sounds/" + name + ".wav";
	}
}
