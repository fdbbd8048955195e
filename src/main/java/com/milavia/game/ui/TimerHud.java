/*
 * Left-aligned HUD panel with a title label and a time label, with a fixed preferred size of 240
 * by 70; setTime shows the text exactly as given.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class TimerHud extends SlidingTable {
   
   
   public TimerHud(Skin skin, String title) {
      super(skin);
      left();      
      
      setBackground("hud1");
      padLeft(0);
      
      titleLabel = new Label(title, skin, "default");
      add(titleLabel).padLeft(20);
      
      timeLabel = new Label("00:00", skin, "default");
      add(timeLabel).padLeft(20);
      
      // Sizing to the fixed 240 by 70 gives SlidingTable a real getHeight for its slide targets
      // before any layout pass.
      this.setSize(this.getPrefWidth(), this.getPrefHeight());
   }
   
   private Label titleLabel;
   private Label timeLabel;
   
   public void setTime(String time){
      timeLabel.setText(time);
   }
   
   @Override
   public float getPrefHeight() {      
      return 70;
   }
   
   @Override
   public float getPrefWidth() {
      return 240;
   }
}
