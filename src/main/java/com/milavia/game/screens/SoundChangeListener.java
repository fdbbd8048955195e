/*
 * Copies each change of the sound setting onto the pause dialog's sound button; since that button
 * ignores programmatic changes, the toggle listener is not re-triggered.
 */
package com.milavia.game.screens;

import com.milavia.data.model.ChangeListener2;
import com.milavia.data.model.GameData;

class SoundChangeListener implements ChangeListener2<GameData, Boolean> {
   final PauseDialog dialog;
   final BoardScreen2 owner;
   SoundChangeListener(PauseDialog dialog, BoardScreen2 owner){
      super();
      this.dialog = dialog;
      this.owner = owner;
   }
   
   @Override
   public void onChanged(GameData data, String key, Boolean oldValue,
         Boolean newValue) {
      dialog.soundButton.setChecked(newValue);     
   }
}
