/*
 * Runnable that calls markStuck on its token actor when run; the stored owner screen is not read.
 */
package com.milavia.game.screens;

import com.milavia.game.ui.TokenActor;

class ResetRunnable implements Runnable {
    final BoardScreen2 owner;
    final TokenActor target;
    ResetRunnable(final BoardScreen2 owner, TokenActor target){
       this.owner = owner;
       this.target = target;
    }
    
    @Override
    public void run() {
       target.markStuck();
    }
 }
