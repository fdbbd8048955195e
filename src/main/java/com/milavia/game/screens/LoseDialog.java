/*
 * Failure dialog for a board screen. Showing it pauses the app, resets the background tint to
 * white, plays the fail sound and stops the board running before the base dialog opens. Replay
 * restarts the current level, the level button goes to the level panel, and a save runs once the
 * dialog has been shown.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.milavia.game.SoundEffect;
import com.milavia.b.c.FailDialog;

/**
 * 失败的提示对话框
 */
public class LoseDialog extends FailDialog {

    public LoseDialog(BoardScreen2 owner, Skin skin) {
        super(skin);
        this.owner = owner;
    }

    final BoardScreen2 owner;

    @Override
    public Dialog showWithMessage(Stage stage, String message) {      
        owner.app.onPauseChanged(true);
        owner.background.getColor().set(Color.WHITE);
        owner.app.sounds.play(SoundEffect.Fail);                          
        owner.running = false; 
        return super.showWithMessage(stage, message);
    }

    @Override
    protected void onReplay() {
        super.onReplay();
        owner.startLevel(owner.level); 
    }
 
    @Override
    protected void onLevel() {
        owner.exitToLevelPanel();
    }
    
    @Override
    protected void onShown() {
        owner.app.autoSave();  
    }
}
