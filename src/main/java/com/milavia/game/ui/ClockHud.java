/*
 * Top HUD panel showing the remaining time next to a clock icon, with a fixed preferred size of
 * 230 by 70. The time label sits in a table cell with automatic layout off and lays itself out on
 * each setText. The icon is placed outside the cells.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.milavia.game.PikachuGame;

/**带时钟图标的时间显示面板。*/
public class ClockHud extends SlidingTable {  
   
   private PikachuGame app = PikachuGame.getInstance();
   public ClockHud(Skin skin) {
      super(skin);
      setBackground("hud2");
      timeLabel = new AutoLayoutLabel(this, "00:00", skin, "default");
      add(timeLabel).padLeft(20);
      timeLabel.setLayoutEnabled(false);
      clockIcon = new CenteredImage(skin.getDrawable("clock"));
      addActor(clockIcon);
      // The size must be set before the icon is placed, because its y uses getHeight.
      setSize(getPrefWidth(), getPrefHeight());      
      // Centres the icon vertically: with height 70, an icon 40 high goes to y = 15.
      clockIcon.setPosition(10, (getHeight()-clockIcon.getHeight())/2);         
   }
   
   private Label timeLabel;
   private CenteredImage clockIcon;

   
   public void setTime(float remainingTime){
      timeLabel.setText(app.formatTime(remainingTime));
   }
   
   @Override
   public float getPrefHeight() {      
      return 70;      
   }
   
   @Override
   public float getPrefWidth() {
      return 230;
   }
   
}
