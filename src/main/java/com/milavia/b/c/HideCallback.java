/*
 * Runs at the end of the hide animation: passes the stored result to onResult, then removes the
 * dialog from its stage.
 */
package com.milavia.b.c;

class HideCallback implements Runnable {
    final BaseDialog dialog;

    HideCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.onResult(dialog.result);
        dialog.remove();
    }
}
