/*
 * Hosts three tab pages (HomeFragment, MsgFragment, MyFragment) in a CustomViewPager and keeps the
 * pager and the radio-button tabs in step both ways. Checking a tab moves the pager, and selecting
 * a page checks the matching button. onCreate builds the views, fragments and adapter first, then
 * starts push handling and an update check. The fragment list and the button list are filled in
 * the same order, so index 0, 1 and 2 name the same tab in both. A Back key press sends the task
 * to the background instead of closing the screen.
 */
package com.alnolia.kankanbaby.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.fragments.HomeFragment;
import com.alnolia.kankanbaby.fragments.MsgFragment;
import com.alnolia.kankanbaby.fragments.MyFragment;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.interfaces.MyPagerListener;
import com.alnolia.phone.jpush.JPushManager;
import com.alnolia.phone.update.UpdateManager;
import com.alnolia.phone.widget.CustomViewPager;
import com.alnolia.phone.widget.DoubleRadioButton;

import java.util.ArrayList;

/**
 * 一级首页、消息、我的 控制
 */
public class MainActivity extends KankanBaseStartupActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private CustomViewPager viewPager;

    private DoubleRadioButton thirdTabButton;
    private MainPagerAdapter pagerAdapter;
    /**
     * Page fragments by position. MainPagerAdapter answers getCount and getItem straight from this
     * list, so the list must be filled before the adapter is set on the pager.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab buttons in page order. onPageSelected indexes this list by page position, so it must
     * keep the same length and order as fragments.
     */
    private ArrayList<DoubleRadioButton> tabButtons = new ArrayList<>();

    private void initPush() {
        // This is a static field of JPushManager, so setting it affects the whole process, not
        // only this activity. It is set before handleOpenFromPush is called.
        JPushManager.useCustomIntent = true;
        JPushManager.handleOpenFromPush(this);
        new UpdateManager(this).checkUpdate(false);
    }

    private void bindListeners() {

        radioGroup.setOnCheckedChangeListener(this);
        // This is the reverse direction: a swipe checks the button at the same index. Checking the
        // button can fire onCheckedChanged, which then asks the pager for the page it already
        // shows.
        viewPager.addOnPageChangeListener(new MyPagerListener() {
            @Override
            public void onPageSelected(int position) {
                tabButtons.get(position).setChecked(true);
            }
        });
    }

    private void initViews() {
        radioGroup = findViewById(R.id.rg_view);
        DoubleRadioButton firstTabButton = findViewById(R.id.drb_one);
        DoubleRadioButton secondTabButton = findViewById(R.id.drb_two);
        thirdTabButton = findViewById(R.id.drb_three);
        tabButtons.add(firstTabButton);
        tabButtons.add(secondTabButton);
        tabButtons.add(thirdTabButton);

        HomeFragment homeFragment = new HomeFragment();
        MsgFragment msgFragment = new MsgFragment();
        MyFragment myFragment = new MyFragment();

        fragments.add(homeFragment);
        fragments.add(msgFragment);
        fragments.add(myFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new MainPagerAdapter(fragmentManager);


        viewPager = findViewById(R.id.cvp_view);
        // Keeps one page on each side of the current page attached. With three tabs, only the
        // middle page keeps both of the others alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // Listeners are bound only after both lists are filled and the adapter is set, because
        // onPageSelected indexes tabButtons.
        bindListeners();
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Inner adapter that reads the activity's fragments list on every call.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab id to its page index and switches without animation. Any other id matches
        // no case and leaves the pager unchanged.
        switch (checkedId) {
            case R.id.drb_one:
                viewPager.setCurrentItem(0, false);
                break;

            case R.id.drb_two:
                viewPager.setCurrentItem(1, false);
                break;

            case R.id.drb_three:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initPush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the Back key is consumed. The task moves to the background while
        // the activity stays alive, so returning shows the same tab. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
