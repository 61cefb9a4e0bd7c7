/*
 * Tab strip bound to a ViewPager: setViewPager registers a page-change listener and builds one
 * TextView tab per adapter page inside a horizontal LinearLayout. Selection flows one way: a tab
 * tap only calls setCurrentItem, and the pager's onPageSelected then calls select, which restyles
 * every tab, records selectedPosition and scrolls the chosen tab towards the centre. onDraw reads
 * selectedPosition to paint the indicator. Tabs are built only in notifyDataSetChanged, so it must
 * be called again when the adapter's pages change.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles.
 * Tapping a tab shows its page; the selected tab is bold and dark, with an indicator line under
 * it (none when the indicator height is 0), and is scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFF121212;
    private static final int NORMAL_COLOR = 0xFF9B9B9B;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int indicatorHeight;
    private int selectedPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower;
        // setWillNotDraw(false) is needed because a ViewGroup otherwise skips its own onDraw, and
        // the indicator would never appear.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        indicatorPaint.setColor(0xFF00B7FF);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds a listener; listeners added by earlier calls are not removed.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // With no pager or adapter the strip stays empty, and select(0) finds no child, so nothing
        // scrolls and no indicator is drawn.
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
        // getChildAt gives null for a position outside the tabs, which skips the scroll.
        View selected = tabsContainer.getChildAt(position);
        if (selected != null) {
            // Posted so the scroll uses widths measured after layout; the target centres the tab,
            // clamped at 0 near the start. Example: a 400 px strip and a 100 px tab at left 500
            // give 500 - 150 = 350.
            post(() -> smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = tabsContainer.getChildAt(selectedPosition);
        // A selectedPosition beyond the tabs, e.g. after the adapter shrank, finds no child and
        // draws no indicator.
        if (selected == null || indicatorHeight <= 0) {
            return;
        }
        // Drawn in content coordinates, so the bar moves with the tabs as the strip scrolls, and
        // it runs along the bottom edge, indicatorHeight tall.
        canvas.drawRect(selected.getLeft(), getHeight() - indicatorHeight, selected.getRight(), getHeight(), indicatorPaint);
    }
}
