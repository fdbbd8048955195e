/*
 * Table that slides vertically and keeps its x. slideIn moves it over 0.5 s until its top edge
 * meets the stage top; slideOut moves it over 0.3 s until its bottom edge is at the stage top,
 * just off screen. Each first clears earlier actions, so a new slide replaces one in progress.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**可从舞台顶部滑入滑出的面板
 */
public class SlidingTable extends Table {
   /**
    * 构造面板
    * @param skin
    */
   public SlidingTable(Skin skin) {
      super(skin);
   }
   
   /**以动画效果将其显示在场景舞台顶部*/
   public void slideIn(Stage stage){
      clearActions();
      // With a stage height of 800 and a table height of 70, the target y is 730.
      MoveToAction action = Actions.moveTo(getX(), stage.getHeight()-getHeight(), 0.5f, Interpolation.fade);
      addAction(action);
   }
   
   /**将面板向上移出屏幕*/
   public void slideOut(Stage stage){
      clearActions();
      MoveToAction action = Actions.moveTo(getX(), stage.getHeight(), 0.3f, Interpolation.fade);
      addAction(action);
   }   
}
