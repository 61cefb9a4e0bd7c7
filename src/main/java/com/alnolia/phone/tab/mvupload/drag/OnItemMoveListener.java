/*
 * Receives the start and end adapter positions of one drag step from DragCallback.
 */
package com.alnolia.phone.tab.mvupload.drag;

public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
