/*
 * Confirm-button handler that sets the board screen running, removes and empties its overlay,
 * returns the extra tokens and both labels to their pools, and resumes.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.milavia.game.ui.PooledLabel;

/**
 * 确定点击事件
 */
class ConfirmClickListener extends ClickListener {
  final BoardScreen2 owner;
  final PooledLabel first;
  final PooledLabel second;
  ConfirmClickListener(final BoardScreen2 owner, final PooledLabel first,
        final PooledLabel second){
     this.owner = owner;
     this.first = first;
     this.second = second;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
     super.clicked(event, x, y);
     owner.running = true;
     owner.overlay.remove();
     owner.overlay.clearChildren();
     // 归还到对象池
     owner.cellFactory.freeAll(owner.extraTokens);
     owner.labelFactory.free(first);
     owner.labelFactory.free(second);
     // Clearing only after freeAll matters, because freeAll needs the list's contents.
     owner.extraTokens.clear();
     owner.resume();
  }
}
