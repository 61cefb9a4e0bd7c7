package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;

/**
 * Gaps of the filter menu's option grid: 8dp between the options and below each row.
 */
public class GridItemDecoration extends GridSpacingItemDecoration {

    public GridItemDecoration(Context context) {
        super(context, 8);
    }
}
