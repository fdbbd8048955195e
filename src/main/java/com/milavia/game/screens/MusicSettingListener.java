/*
 * Mirrors each change of the stored music setting onto the pause dialog's music button.
 */
package com.milavia.game.screens;

import com.milavia.data.model.ChangeListener2;
import com.milavia.data.model.GameData;

class MusicSettingListener implements ChangeListener2<GameData, Boolean> {
	final private PauseDialog2 dialog;
	
	private final BoardScreen owner;

	MusicSettingListener(PauseDialog2 dialog, BoardScreen owner) {
		this.dialog = dialog;
		this.owner = owner;
	}

	@Override
	public void onChanged(GameData settings, String key, Boolean oldValue,
			Boolean newValue) {
		// Programmatic change events are off for this button, so checking it here does not fire
		// its toggle listener.
		dialog.musicButton.setChecked(newValue);
	}
}
