/*
 * Click listener the touch panel installs on itself; after the base click tracking it passes each
 * click to the panel's current listener, or drops the click when none is set.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PanelClickListener extends ClickListener {

   final TouchPanel panel;   
   PanelClickListener(TouchPanel panel) {
      this.panel = panel;
   }
   
   @Override
   public void clicked(InputEvent event, float x, float y) {
      super.clicked(event, x, y);
      //转发给面板的监听器
      if(panel.listener != null){
         panel.listener.clicked(event, x, y);
      }
   }
   
}
