/*
 * Horizontal row of same-styled pooled buttons, kept in a ButtonGroup so only one is checked at a
 * time. setButtonCount rebuilds the row and must run before setSelected, which indexes into the
 * current buttons. Clicks are reported by index through the SelectionListener.
 */
package com.milavia.b.c;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class SelectionGroup extends HorizontalGroup {
    SelectionListener listener;
    private int selected;
    private ButtonPool pool;
    private ButtonGroup<Button> buttonGroup;
    private Array<Button> buttons;

    public SelectionGroup(Skin skin, String styleName) {
        space(10f);
        pool = new ButtonPool(skin.get(styleName, Button.ButtonStyle.class));
        buttonGroup = new ButtonGroup<Button>();
        buttons = new Array<Button>();
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int index) {
        if (this.selected != index) {
            // Out-of-range indices are clamped, e.g. 7 with 4 buttons selects 3; checking the
            // button through the group unchecks the previous one.
            this.selected = MathUtils.clamp(index, 0, buttons.size - 1);
            buttons.get(this.selected).setChecked(true);
        }
    }

    public void setButtonCount(int count, int selected) {
        // Old buttons go back to the pool before the lists are cleared, so later calls reuse them.
        pool.freeAll(buttons);
        buttons.clear();
        buttonGroup.clear();
        clearChildren();
        for (int i = 0; i < count; i++) {
            Button button = pool.obtainButton();
            addActor(button);
            // The index stored as the user object is what the click listener reports.
            button.setUserObject(i);
            buttonGroup.add(button);
            button.addListener(new SelectionClickListener(this));
            buttons.add(button);
        }
        // count must be at least one, because the clamped index is then read from the array.
        this.selected = MathUtils.clamp(selected, 0, count - 1);
        buttons.get(this.selected).setChecked(true);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live array, not a copy.
     */
    public Array<Button> getButtons() {
        return buttons;
    }
}
