package com.milavia.game.screens;

import com.milavia.data.model.ChangeListener2;
import com.milavia.data.model.GameData;

class MusicSettingListener implements ChangeListener2<GameData, Boolean> {
	final private PauseDialog2 owner2;
	
	private final BoardScreen owner;

	MusicSettingListener(PauseDialog2 pauseDialog2, BoardScreen owner2) {
		this.owner2 = pauseDialog2;
		owner = owner2;
	}

	@Override
	public void onChanged(GameData settings, String key, Boolean oldValue,
			Boolean newValue) {
		// Keeps the music button in step with the setting; newValue is unboxed, so null would
		// throw.
		this.owner2.musicButton.setChecked(newValue);
	}
}
