/*
 * Group that draws a background stretched over its bounds and acts as one clickable area. Each
 * added child becomes untouchable, so touches hit the panel, whose PanelClickListener passes
 * clicks on to the listener given to setListener. attachTo sizes the panel to the stage and adds
 * it.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**带背景图、铺满舞台的可点击面板
 */
public class TouchPanel extends Group {
   private Drawable background;
   /**
    * Null until setListener is called; clicks are ignored until then.
    */
   ClickListener listener = null;
   
   public TouchPanel(Drawable background) {
      this.background = background;
      setTouchable(Touchable.enabled);
      addListener(new PanelClickListener(this));
   }
   
   /**铺满舞台并添加到舞台*/
   public void attachTo(Stage stage){
      setSize(stage.getWidth(), stage.getHeight());
      stage.addActor(this);
   }
   

   /**面板的监听器*/
   public void setListener(ClickListener l){
      this.listener = l;
   }
   
   /**添加的子组件不接收触摸事件，点击由面板处理*/
   @Override
   public void addActor(Actor actor) {
      // A disabled child is skipped by hit testing, so the hit falls to the panel itself.
      actor.setTouchable(Touchable.disabled);
      super.addActor(actor);
   }
   
   @Override
   public void draw(Batch batch, float parentAlpha) {
      if(background != null){
         Color c = batch.getColor(); 
         background.draw(batch, getX(), getY(), getWidth(), getHeight());
         batch.setColor(c);
      }
      super.draw(batch, parentAlpha);
   }   
}
