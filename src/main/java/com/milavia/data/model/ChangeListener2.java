/*
 * GameData calls onChanged once per listener of the key, right after the write is flushed.
 */
package com.milavia.data.model;

/**
 * Hears a change of one key. For a per-level key, oldValue is the level index and newValue the
 * level's new value.
 */
public interface ChangeListener2<S, V> {
	void onChanged(S source, String key, V oldValue, V newValue);
}
