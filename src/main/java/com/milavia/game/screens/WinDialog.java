/*
 * Success dialog for a board screen. Once shown it resets the background tint to white, plays the
 * win sound, pauses the app, saves and stops the board running. After the base handling, its
 * buttons open the leaderboard for the pack that holds the current level, return to the level
 * panel, advance to the next level or restart the current one.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.milavia.game.SoundEffect;
import com.milavia.b.c.SuccessDialog;

/**
 * 胜利对话框
 */
public class WinDialog extends SuccessDialog {

   public WinDialog(BoardScreen2 owner, Skin skin, ParticleEffect effect) {
      super(skin, effect);
      this.owner = owner;
   }

   final BoardScreen2 owner;

   @Override
   protected void onLeader() {      
      super.onLeader();
      owner.app.showLeaderboard(owner.app.getPackIndex(owner.level.getLevelIndex()));
   }

   @Override
   protected void onLevel() {
      super.onLevel();
      owner.exitToLevelPanel();
   }

   @Override
   protected void onPlay() {
      super.onPlay();
      owner.nextLevel();
   }

   @Override
   protected void onReplay() {
      super.onReplay();
      owner.startLevel(owner.level); 
   }
   
   @Override
   protected void onShown() {
      super.onShown();
      owner.background.getColor().set(Color.WHITE);
      owner.app.sounds.play(SoundEffect.Win);
      owner.app.onPauseChanged(true);
      owner.app.autoSave();         
      owner.running = false;
   }
}
