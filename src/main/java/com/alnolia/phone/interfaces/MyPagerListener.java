/*
 * Empty ViewPager.OnPageChangeListener, so subclasses override only the page callbacks they need;
 * every method here does nothing.
 */
package com.alnolia.phone.interfaces;

import android.support.v4.view.ViewPager;

/**
 * viewpager滑动切换的监听事件
 */
public class MyPagerListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
