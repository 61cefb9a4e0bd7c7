package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;

/**
 * Gaps of the lesson card grid: 12dp between the columns and below each row.
 */
public class GridSpacingDecoration extends GridSpacingItemDecoration {

    public GridSpacingDecoration(Context context) {
        super(context, 12);
    }
}
