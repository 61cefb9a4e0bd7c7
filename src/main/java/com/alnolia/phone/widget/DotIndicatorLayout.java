/*
 * A horizontal row of dot images that marks the selected ViewPager page. setDotCount builds the
 * dots with the first one selected, and setViewPager registers this layout as a page-change
 * listener so onPageSelected moves the selection.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.UIUtil;

public class DotIndicatorLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int dotSize;
    private Context context;

    public DotIndicatorLayout(Context context) {
        this(context, null);
    }

    public DotIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DotIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        dotSize = dpToPx(34); //dp转px

        setOrientation(LinearLayout.HORIZONTAL);
    }

    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel using the system display density; for example, 34 dp at
        // density 2.75 is 93.5, plus 0.5 gives 94.
        return (int) ((double) (dp * density) + 0.5D);
    }

    public void setDotCount(int count) {
        // Rebuilds from scratch, so calling it again replaces the old dots; a count of 0 leaves
        // the row empty.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setPadding(UIUtil.dp2px(5), 0, 0, 0);
            imageView.setImageResource(i == 0 ?
                    R.drawable.shape_home_r_dot_s : R.drawable.shape_home_r_dot_n);
            addView(imageView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        if (getChildCount() > 0) {
            // The modulo maps pages beyond the dot count back onto the dots; with 3 dots, page 7
            // selects dot 1.
            int selectPosition = position % getChildCount();
            for (int i = 0; i < getChildCount(); i++) {
                ((ImageView) getChildAt(i)).setImageResource(
                        selectPosition == i ? R.drawable.shape_home_r_dot_s : R.drawable.shape_home_r_dot_n);
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            // A null pager is ignored, and the dots are not synced to the pager's current page
            // here.
            viewPager.addOnPageChangeListener(this);
        }
    }
}
