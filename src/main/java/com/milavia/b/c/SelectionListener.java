/*
 * Receives the index of the clicked button in a selection group.
 */
package com.milavia.b.c;

public interface SelectionListener {
    public void onSelected(int index);
}
