/*
 * Pause dialog for a board screen, with five buttons in a screen-sized group: play, replay, level,
 * music and sound. The constructor records each button's resting position. Each show then parks
 * the buttons off the lower-left corner and flies them back in one after another, while the HUD
 * panels slide out, the hint and swap buttons hide, the background turns white and the cell glows
 * pause. Hiding reverses these steps and fades the background to the owner's dim color. The music
 * and sound buttons stay linked both ways with the game settings.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.milavia.a.a.Easing;
import com.milavia.game.ui.TokenActor;
import com.milavia.data.model.GameData;
import ads.AdPosition;

/**
 * 暂停对话框
 */
class PauseDialog extends Dialog {

   final BoardScreen2 owner;
   /**
    * Buttons in fly-in order: the button at index i waits i*0.1 s, so sound comes first and play
    * last.
    */
   private Array<Actor> animatedActors = new Array<Actor>();
   private Button playButton;
   private Button replayButton;
   private Button levelButton;
   Button musicButton;
   Button soundButton;
   /**
    * Resting x,y pairs kept parallel to animatedActors: button i is at [2i] and [2i+1].
    */
   private float[] restPositions;

   public PauseDialog(BoardScreen2 owner, Skin skin) {
      super("", skin, "pause");
      this.owner = owner;
      
    Table table = getContentTable();
      Group group = new Group();
      
      // The group takes the board screen's size, so the fixed button positions below fall inside a
      // screen-sized area.
      table.add(group).size(owner.getWidth(), owner.getHeight());

      playButton = new Button(skin, "play");
      group.addActor(playButton);
      replayButton = new Button(skin, "replay");
      replayButton.addListener(new ReplayClickListener(this, owner));
      group.addActor(replayButton);
      levelButton = new Button(skin, "level");
      levelButton.addListener(new LevelClickListener(this, owner));
      group.addActor(levelButton);

      // The music and sound buttons use the app's skin, not the skin passed in.
      musicButton = new Button(owner.app.skin, "music");
      group.addActor(musicButton);

      soundButton = new Button(owner.app.skin, "sound");
      group.addActor(soundButton);
      playButton.addListener(new PlayClickListener(this, owner));      

      // These are the resting positions, and they must be set before the loop below copies them.
      playButton.setPosition(70f, 500f);
      replayButton.setPosition(50f, 400f);
      levelButton.setPosition(40f, 300f);
      musicButton.setPosition(25f, 200f);
      soundButton.setPosition(10f, 100f);
            
      setSize(getPrefWidth(), getPrefHeight());
      animatedActors.addAll(new Actor[]{soundButton, musicButton, levelButton, replayButton, playButton});
      // 记录各按钮的最终位置，显示时从左下角飞入
      restPositions = new float[animatedActors.size*2];
      for(int i = 0; i < animatedActors.size; i++){
         restPositions[i*2] = animatedActors.get(i).getX();
         restPositions[i*2+1] = animatedActors.get(i).getY();
      }
      
      //与声音、音乐设置保持同步
      GameData settings = owner.app.getGameData();
      // With programmatic change events turned off, setChecked here and in the settings listeners
      // fires no ChangeEvent, so the toggle listeners don't write the value back.
      soundButton.setProgrammaticChangeEvents(false);
      soundButton.setChecked(settings.isSoundOn());
      soundButton.addListener(new SoundToggleListener(this, owner, settings));
      musicButton.setProgrammaticChangeEvents(false);
      musicButton.setChecked(settings.isMusicOn());
      musicButton.addListener(new MusicToggleListener(this, owner, settings));
      
      // Setting changes made outside this dialog are copied onto the buttons through these
      // listeners.
      settings.addListener(GameData.KEY_MUSIC_ON, new MusicChangeListener(this, owner));
      settings.addListener(GameData.KEY_SOUND_ON, new SoundChangeListener(this, owner));
   }


   /**隐藏暂停对话框*/
   @Override
   public void hide() {
      
      for(TokenActor cell : owner.cells) cell.resumeGlow();
      
      owner.app.onPauseChanged(false);
      owner.levelLabel.slideIn(owner);
      owner.scoreLabel.slideIn(owner);
      owner.timerLabel.slideIn(owner);
      owner.hintButton.show();
      owner.swapButton.show();
 
      // Clearing first cancels an unfinished fade to white from show; the dim fade then starts
      // from the current color.
      owner.background.clearActions();
      owner.background.addAction(Actions.color(owner.dimColor, 0.3f));
      super.hide();
   }

   /**显示暂停对话框*/
   @Override
   public Dialog show(Stage stage) {
      
      // The autosave is queued on the stage and runs 0.4 s after the dialog opens.
      stage.addAction(Actions.delay(0.4f, Actions.run(new ResumeRunnable(this))));
      
      owner.levelLabel.slideOut(owner);
      owner.scoreLabel.slideOut(owner);
      owner.timerLabel.slideOut(owner);
      owner.hintButton.hide();
      owner.swapButton.hide();
      
      owner.app.onPauseChanged(true);
      owner.app.stage.setAdPosition(AdPosition.TopRight);
      
      owner.background.clearActions();
      owner.background.addAction(Actions.color(Color.WHITE, 0.3f));
      
      for(int i = 0; i < animatedActors.size; i++){
         Actor actor = animatedActors.get(i);
         // Clearing earlier actions lets a quick second show restart the fly-in cleanly.
         actor.clearActions();
         // Each button starts one width to the left of and one height below the group origin,
         // fully off the corner.
         actor.setPosition(-actor.getWidth(), -actor.getHeight());
         // Delays are 0, 0.1, 0.2, 0.3 and 0.4 s and each move takes 0.5 s, so the play button
         // lands last, at 0.9 s.
         actor.addAction(Actions.delay(i*0.1f, Actions.moveTo(restPositions[i*2],restPositions[i*2+1], 0.5f, Easing.SLIDE)));
      }
      
      for(TokenActor cell : owner.cells) cell.pauseGlow();
      
      return super.show(stage);
   }
}
