package com.milavia.game.screens;

import com.milavia.data.model.ChangeListener2;
import com.milavia.data.model.GameData;

class SoundSettingListener implements ChangeListener2<GameData, Boolean> {
	final private PauseDialog2 owner2;
	
	private final BoardScreen owner;

	SoundSettingListener(PauseDialog2 pauseDialog2, BoardScreen owner2) {
		this.owner2 = pauseDialog2;
		owner = owner2;
	}

	@Override
	public void onChanged(GameData settings, String key, Boolean oldValue,
			Boolean newValue) {
		// Keeps the sound button in step with the setting; newValue is unboxed, so null would
		// throw.
		this.owner2.soundButton.setChecked(newValue);
	}
}
