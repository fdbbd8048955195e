/*
 * Runnable that calls unstick on its token actor, passing that actor's own currentTarget; the
 * stored owner screen is not read.
 */
package com.milavia.game.screens;

import com.milavia.game.ui.TokenActor;

class BindRunnable implements Runnable {    
    final BoardScreen2 owner;
    final TokenActor target;
    BindRunnable(BoardScreen2 owner, TokenActor target){
       this.owner = owner;
       this.target = target;
    }
    
    @Override
    public void run() {
       target.unstick(target.currentTarget);
    }
 }
