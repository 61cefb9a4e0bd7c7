/*
 * Puts a tab strip above a three-page pager in a bare activity. It checks that tapping a title
 * turns the pager and recolours the titles, that disabled tabs ignore taps, and that titles are
 * re-read after notifyTitlesChanged. The pages are empty views, because only the page index is
 * checked.
 */
package com.alnolia.phone.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableTwoLayoutTest {

    @Test
    public void tappingATitleTurnsThePageAndMarksItSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TableTwoLayout tabs = new TableTwoLayout(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        // Each page object is its own view, so isViewFromObject compares them by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(tabs, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 500));
        activity.setContentView(root);
        String[] titles = {"全部", "未读", "已读"};
        // Smooth scrolling is off and the main looper is idled after the tap, so the current item
        // has settled by the time it is read.
        tabs.setSmoothScroll(false);
        tabs.setTextSelectColor(0xff242424);
        tabs.setTextColor(0xff888888);
        tabs.setupWithViewPager(pager, titles);

        tabs.getTvList().get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // The tapped title takes the select colour and the others keep the normal colour.
        assertEquals(0xff242424, tabs.getTvList().get(2).getCurrentTextColor());
        assertEquals(0xff888888, tabs.getTvList().get(0).getCurrentTextColor());

        tabs.setTabsEnabled(false);
        tabs.getTvList().get(0).performClick();
        // With tabs disabled, the tap leaves the pager on page 2.
        assertEquals(2, pager.getCurrentItem());

        // The array given to setupWithViewPager is changed in place, and notifyTitlesChanged shows
        // the new text without the array being passed again.
        titles[1] = "未读(3)";
        tabs.notifyTitlesChanged();
        assertEquals("未读(3)", tabs.getTvList().get(1).getText().toString());
    }
}
