/*
 * Hosts a two-page swipeable editor for one micro video. start() puts the video id into the launch
 * intent under "start_act_data". onCreate inflates the layout and links a tab strip to a
 * ViewPager, whose adapter builds one MicroVideoEditItemFragment per page and passes the page
 * index as its mode. The fragments read the id back from this activity's intent, so the extra must
 * be set before the activity starts. The back arrow finishes the activity.
 */
package com.alnolia.phone.tab.mvupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.widget.TableTwoLayout;

/**
 * 微视频
 */
public class MicroVideoEditActivity extends KankanToolbarActivity {

    /**
     * Titles in tab order: index 0 is the info page and index 1 the subset page, matching the mode
     * each fragment receives from the adapter.
     */
    private String[] tabTitles = new String[]{"信息", "子集"};

    public static void start(Activity activity, int id) {
        Intent intent = new Intent(activity, MicroVideoEditActivity.class);
        // The fragments read this extra from the host intent with a default of 0, so a launch
        // without it loads video id 0.
        intent.putExtra("start_act_data", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set while the base toolbar activity
        // runs its own creation.
        setUseRawContentView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_video_edit);
        setupTabs();
    }

    /**
     * tab
     */
    private void setupTabs() {
        TableTwoLayout tableTwoLayout = (TableTwoLayout) findViewById(R.id.ttl_layout);
        tableTwoLayout.setTextColor(0xff888888);
        tableTwoLayout.setTextSelectColor(0xff242424);
        tableTwoLayout.setTextBold(false);
        tableTwoLayout.setLineBg(R.drawable.icon_search_text_line_bg);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_view);
        // The tab strip is linked to the pager before the adapter is set, using the same two
        // titles the adapter's page count assumes.
        tableTwoLayout.setupWithViewPager(viewPager, tabTitles);
        FragmentManager fm = getSupportFragmentManager();
        viewPager.setAdapter(new MicroVideoPagerAdapter(fm));
        setupBackButton();
    }

    /**
     * 标题栏返回键
     */
    private void setupBackButton() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MicroVideoEditActivity.this.finish();
            }
        });
    }

    /**
     * tab列表页的ViewPagerAdapter
     */
    private class MicroVideoPagerAdapter extends FragmentPagerAdapter {

        MicroVideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //根据不同tab页，获取对应的fragment
            return MicroVideoEditItemFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Fixed at two to match tabTitles; position 0 becomes mode 0 (info) and position 1
            // becomes mode 1 (subsets).
            return 2;
        }

    }
}
