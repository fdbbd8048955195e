/*
 * Saves the music button's checked state into the game settings and plays the button sound on each
 * change.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.milavia.game.SoundEffect;
import com.milavia.data.model.GameData;

class MusicToggleListener extends ChangeListener {
   final PauseDialog dialog;
   final BoardScreen2 owner;
   final GameData settings;
   MusicToggleListener(PauseDialog dialog, BoardScreen2 owner, GameData settings){
      super();
      this.dialog = dialog;
      this.owner = owner;
      this.settings = settings;
   }
   
   @Override
   public void changed(ChangeEvent event, Actor actor) {
      // Only user toggles arrive here, because setChecked calls on this button fire no change
      // event, so syncing from settings cannot loop back.
      settings.setMusicOn(dialog.musicButton.isChecked());
      dialog.owner.app.sounds.play(SoundEffect.Button);
   }
}
