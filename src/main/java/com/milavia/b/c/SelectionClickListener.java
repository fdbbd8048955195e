/*
 * Click listener for selection buttons: after the base click handling, it reports the clicked
 * button's index, stored as its user object, to the group's listener if one is set.
 */
package com.milavia.b.c;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class SelectionClickListener extends ButtonClickListener {
    final SelectionGroup group;

    SelectionClickListener(SelectionGroup group) {
        this.group = group;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        if (group.listener != null) {
            group.listener.onSelected((Integer)event.getListenerActor().getUserObject());
        }
    }
}
