/*
 * Runnable that saves through the app; PauseDialog.show queues it 0.4 s after opening.
 */
package com.milavia.game.screens;

class ResumeRunnable implements Runnable {
   final PauseDialog dialog;
   ResumeRunnable(PauseDialog dialog){
      this.dialog = dialog;
   }
   @Override
   public void run() {
      dialog.owner.app.autoSave();
   }
}
