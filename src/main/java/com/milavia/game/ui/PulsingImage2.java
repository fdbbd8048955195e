/*
 * Image bound to one board cell that answers cell checks. pulseAt switches it to its active
 * drawable and starts a short squash-and-stretch, and removeAt takes it off its parent. The bound
 * cell starts at (0,0).
 */
package com.milavia.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import pikachu.obj.CellData;
import pikachu.obj.CellPredicate;

/**与某个格子绑定、可播放跳动动画的图片*/
public class PulsingImage2 extends CenteredImage implements CellPredicate{

   //激活后的样式
   TextureRegionDrawable activeDrawable;
   //绑定的格子
   public CellData target;
   
   public PulsingImage2(TextureRegion region, TextureRegion activeRegion) {
      super(region);   
      activeDrawable = new TextureRegionDrawable(activeRegion);   
      target = new CellData(0,0);
   }
   
   /**为true时切换为激活样式*/
   public void useActiveDrawable(boolean value){
      if(value){
         setDrawable(activeDrawable);
      }
   }
   
   private boolean pulsing;
   private float pulseTime;
   
   /**格子与绑定的格子相同时，切换为激活样式并开始跳动*/
   @Override
   public boolean pulseAt(CellData cell) {
      // Resetting the time to 0 lets a repeated match replay the pulse from the start.
      if(target.equals(cell)){
         useActiveDrawable(true);
         this.pulsing = true;
         this.pulseTime = 0;
         return true;
      }
      return false;
   }   
   
   @Override
   public void act(float delta) {
      super.act(delta);
      if(pulsing){
         pulseTime += delta;
         // At t=0, sx = 0.9+0.1 = 1.0 and sy = 1+0.2 = 1.2; x swings between 0.9 and 1.1 and y
         // between 1.0 and 1.2.
         float sx = 0.9f + (MathUtils.sin(pulseTime*10f)+1f)/10f;
         float sy = 1f + (MathUtils.cos(pulseTime*10f)+1f)/10f;
         setScaleX(sx);
         setScaleY(sy);
         // Stops once t passes pi/10, about 0.31 s, where sin(pi) = 0 and cos(pi) = -1 leave both
         // scales near 1.
         if(pulseTime*10f > Math.PI){
            pulsing = false;
         }
      }
   }

   /**格子与绑定的格子相同时，移除自己*/
   @Override
   public boolean removeAt(CellData cell) {
      if(target.equals(cell)){
         this.remove();
      }
      return false;
   }

}
