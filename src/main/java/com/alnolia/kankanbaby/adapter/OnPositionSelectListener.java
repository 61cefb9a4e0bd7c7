package com.alnolia.kankanbaby.adapter;

/**
 * Callback that receives a position.
 */

public interface OnPositionSelectListener {
    void onSelected(int position);
}
