/*
 * A LinearLayout that keeps the Context it was built with and converts a fixed 40dp item width and
 * height into pixels at construction.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GcInviteFriendsListLayout extends LinearLayout {

    private Context context;
    private int itemWidth;
    private int itemHeight;

    public GcInviteFriendsListLayout(Context context) {
        this(context, null);
    }

    public GcInviteFriendsListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GcInviteFriendsListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDimens();
    }

    private void initDimens() {
        itemWidth = dpToPx(40);
        itemHeight = dpToPx(40);
    }

    /**
     * Rounds to the nearest pixel: 40dp at density 1.33 gives 53.2 + 0.5, truncated to 53.
     */
    private int dpToPx(int dp) {
        final double px = getResources().getDisplayMetrics().density * dp;
        return (int) (px + 0.5);
    }
}
