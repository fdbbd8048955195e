/*
 * Replay-button handler for the pause dialog: the base ButtonClickListener handling runs first,
 * then the dialog's owning board screen restarts its level; the stored owner goes unused.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class ReplayClickListener extends ButtonClickListener {
   final PauseDialog dialog;
   final BoardScreen2 owner;
   ReplayClickListener(PauseDialog dialog, BoardScreen2 owner){
      super();
      this.dialog = dialog;
      this.owner = owner;
   }
   
   @Override
   public void clicked(InputEvent event, float x, float y) {
      super.clicked(event, x, y);
      // Calls restartLevel on the dialog's board screen.
      dialog.owner.restartLevel();      
   }
   
}
