/*
 * Runs when the slide-in animation ends and calls the dialog's onShown hook.
 */
package com.milavia.b.c;

class ShowCallback implements Runnable {
    final BaseDialog dialog;

    ShowCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void run() {
        dialog.onShown();
    }
}
