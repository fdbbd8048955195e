/*
 * Label that runs layout() right after each setText; ClockHud turns off this label's automatic
 * layout, so this call is what refreshes its text layout.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class AutoLayoutLabel extends Label { 
   final ClockHud owner;
   AutoLayoutLabel(ClockHud owner,CharSequence text, Skin skin,
         String fontName) {
      super(text, skin, fontName);
      this.owner = owner;
   }   
   
   @Override
   public void setText(CharSequence newText) {
      super.setText(newText);
      layout();
   }

}
