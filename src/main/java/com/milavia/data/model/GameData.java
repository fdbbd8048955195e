/*
 * Each getter reads its setting straight from the Preferences, with a default for a new player.
 * Each setter writes through put, which stores the value by its type, flushes at once and then
 * tells the listeners of the setting's key. Per-level settings share one listener list per key,
 * because the level number is only appended to the stored name, so a listener of stars hears every
 * level's stars. Nothing is cached here, so two GameData on the same Preferences always read the
 * same values.
 */
package com.milavia.data.model;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The player's progress and settings, kept in libGDX Preferences. Listeners of the per-level keys
 * hear (level index, new value), both Integer; the other keys give the old and the new value.
 */
public class GameData {
	public static final String KEY_LEVEL_LOCK = "lock";
	public static final String KEY_STARS = "stars";
	public static final String KEY_MUSIC_ON = "music";
	public static final String KEY_SOUND_ON = "sound";
	public static final String KEY_LANGUAGE = "language";
	private static final String KEY_SCORE = "score";
	private static final String KEY_BEST_MARATHON = "bestMarathon";

	private final Preferences prefs;
	/**
	 * Keyed by the short key, such as stars, not by the stored name, such as stars2. A key may
	 * list the same listener twice, and then it is told twice.
	 */
	private final ObjectMap<String, Array<ChangeListener2<GameData, ?>>> listeners = new ObjectMap<>();

	public GameData(Preferences prefs) {
		this.prefs = prefs;
	}

	public void addListener(String key, ChangeListener2<GameData, ?> listener) {
		Array<ChangeListener2<GameData, ?>> list = listeners.get(key);
		if (list == null) {
			list = new Array<>();
			listeners.put(key, list);
		}
		list.add(listener);
	}

	/**
	 * Example: setStars(2, 3) stores the Integer 3 under stars2, flushes, and tells each stars
	 * listener (2, 3). The raw cast lets any value reach a listener, so a listener typed for
	 * another kind of value fails with ClassCastException when it is told.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void put(String key, String prefKey, Object value, Object oldValue, Object newValue) {
		if (value instanceof Boolean) prefs.putBoolean(prefKey, (Boolean) value);
		else if (value instanceof Integer) prefs.putInteger(prefKey, (Integer) value);
		else prefs.putString(prefKey, (String) value);
		prefs.flush();
		Array<ChangeListener2<GameData, ?>> list = listeners.get(key);
		// By index: a listener may write a setting again while this one is being told.
		for (int i = 0; list != null && i < list.size; i++) {
			((ChangeListener2) list.get(i)).onChanged(this, key, oldValue, newValue);
		}
	}

	/** True while level i is locked. A new player has only level 0 open. */
	public boolean isLevelLocked(int level) {
		// Stored names join the key and the level with no separator: level 12 is read from lock12.
		return prefs.getBoolean(KEY_LEVEL_LOCK + level, level != 0);
	}

	public void setLevelLocked(int level, boolean locked) {
		// Listeners hear 1 for locked and 0 for open, not the Boolean that is stored.
		put(KEY_LEVEL_LOCK, KEY_LEVEL_LOCK + level, locked, level, locked ? 1 : 0);
	}

	public int getStars(int level) {
		return prefs.getInteger(KEY_STARS + level, 0);
	}

	public void setStars(int level, int stars) {
		put(KEY_STARS, KEY_STARS + level, stars, level, stars);
	}

	public int getScore(int level) {
		return prefs.getInteger(KEY_SCORE + level, 0);
	}

	public void setScore(int level, int score) {
		put(KEY_SCORE, KEY_SCORE + level, score, level, score);
	}

	public int getBestMarathon() {
		return prefs.getInteger(KEY_BEST_MARATHON, 0);
	}

	public void setBestMarathon(int score) {
		// The old value is read before the write; the score is stored as given, even when it is
		// lower than the old best.
		put(KEY_BEST_MARATHON, KEY_BEST_MARATHON, score, getBestMarathon(), score);
	}

	public boolean isSoundOn() {
		return prefs.getBoolean(KEY_SOUND_ON, true);
	}

	public void setSoundOn(boolean on) {
		put(KEY_SOUND_ON, KEY_SOUND_ON, on, isSoundOn(), on);
	}

	public boolean isMusicOn() {
		return prefs.getBoolean(KEY_MUSIC_ON, true);
	}

	public void setMusicOn(boolean on) {
		put(KEY_MUSIC_ON, KEY_MUSIC_ON, on, isMusicOn(), on);
	}

	public String getLanguage() {
		return prefs.getString(KEY_LANGUAGE, "us");
	}

	public void setLanguage(String language) {
		put(KEY_LANGUAGE, KEY_LANGUAGE, language, getLanguage(), language);
	}
}
