package com.alnolia.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 标签栏: one equal-width title per page of a ViewPager, the selected one in its own colour and
 * size, an indicator line under it that follows the paging, and a thin line along the bottom.
 */
public class TableTwoLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final ArrayList<UnMsgTextView> tvList = new ArrayList<>();
    private ViewPager viewPager;
    private String[] titles;
    private int textSize = 16;
    private int selectTextSize = 16;
    private int textColor = 0xff888888;
    private int textSelectColor = 0xff242424;
    private boolean textBold = true;
    private boolean smoothScroll = true;
    private boolean tabsEnabled = true;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bottomLinePaint = new Paint();
    private Drawable lineBg;
    private final float density;
    /**
     * The page the indicator is on and how far it has moved towards the next one.
     */
    private int scrollPosition;
    private float scrollOffset;

    public TableTwoLayout(Context context) {
        this(context, null);
    }

    public TableTwoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xff00b7ff);
        bottomLinePaint.setColor(0);
    }

    /**
     * Sizes in sp of the other titles and of the selected one.
     */
    public void setTextSizes(int textSize, int selectTextSize) {
        this.textSize = textSize;
        this.selectTextSize = selectTextSize;
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    /**
     * Whether the selected title is bold (it is by default).
     */
    public void setTextBold(boolean bold) {
        textBold = bold;
        updateTabs();
    }

    public void setBottomLineColor(int color) {
        bottomLinePaint.setColor(color);
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * Draws the indicator with this drawable instead of the line colour.
     */
    public void setLineBg(int resId) {
        lineBg = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * With tabs disabled, tapping a title does not change the page.
     */
    public void setTabsEnabled(boolean enabled) {
        tabsEnabled = enabled;
    }

    public void setupWithViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        this.titles = titles;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        removeAllViews();
        tvList.clear();
        for (int i = 0; i < titles.length; i++) {
            UnMsgTextView textView = new UnMsgTextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(titles[i]);
            final int page = i;
            textView.setOnClickListener(v -> {
                if (tabsEnabled) {
                    this.viewPager.setCurrentItem(page, smoothScroll);
                }
            });
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tvList.add(textView);
        }
        scrollPosition = viewPager.getCurrentItem();
        scrollOffset = 0;
        updateTabs();
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        setupWithViewPager(viewPager, titles);
    }

    /**
     * Shows the titles again after the array given to setupWithViewPager was changed in place.
     */
    public void notifyTitlesChanged() {
        for (int i = 0; i < tvList.size(); i++) {
            tvList.get(i).setText(titles[i]);
        }
        invalidate();
    }

    public ArrayList<UnMsgTextView> getTvList() {
        return tvList;
    }

    private void updateTabs() {
        int selected = viewPager == null ? 0 : viewPager.getCurrentItem();
        for (int i = 0; i < tvList.size(); i++) {
            UnMsgTextView textView = tvList.get(i);
            boolean isSelected = i == selected;
            textView.setTextColor(isSelected ? textSelectColor : textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? selectTextSize : textSize);
            textView.setTypeface(Typeface.DEFAULT, isSelected && textBold ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once paging settles the indicator rests under the selected title.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = viewPager.getCurrentItem();
            scrollOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0, getHeight() - density, getWidth(), getHeight(), bottomLinePaint);
        if (scrollPosition >= tvList.size()) {
            return;
        }
        // The indicator is as wide as the title above it, and slides to the next one while paging.
        float left = indicatorLeft(scrollPosition);
        float width = indicatorWidth(scrollPosition);
        if (scrollOffset > 0 && scrollPosition + 1 < tvList.size()) {
            left += (indicatorLeft(scrollPosition + 1) - left) * scrollOffset;
            width += (indicatorWidth(scrollPosition + 1) - width) * scrollOffset;
        }
        int height = lineBg != null && lineBg.getIntrinsicHeight() > 0 ? lineBg.getIntrinsicHeight() : (int) (2 * density);
        if (lineBg != null) {
            lineBg.setBounds((int) left, getHeight() - height, (int) (left + width), getHeight());
            lineBg.draw(canvas);
        } else {
            canvas.drawRect(left, getHeight() - height, left + width, getHeight(), linePaint);
        }
    }

    private float indicatorWidth(int index) {
        UnMsgTextView textView = tvList.get(index);
        return textView.getPaint().measureText(String.valueOf(textView.getText()));
    }

    private float indicatorLeft(int index) {
        UnMsgTextView textView = tvList.get(index);
        return textView.getLeft() + (textView.getWidth() - indicatorWidth(index)) / 2;
    }
}
