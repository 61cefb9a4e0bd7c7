/*
 * Lists clock-in tasks in two tabs, 进行中 and 已结束, either for a teacher or for one baby, as chosen
 * by start_act_data. initViews reads the mode and sets the header. It then fills the fragments
 * list with two TeacherReleaseClockInFragment or two BabyClockListFragment instances for tab
 * indices 0 and 1, and the pager adapter serves that list by position. currentPage follows the
 * pager, and EventBus PairHolder messages use it, along with fixed tab indices, to reload
 * fragments.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.fragments.BabyClockListFragment;
import com.alnolia.kankanbaby.fragments.PullRefreshFragment;
import com.alnolia.kankanbaby.fragments.TeacherReleaseClockInFragment;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.MyPagerListener;
import com.alnolia.phone.widget.TableTwoLayout;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类名称：BabyClockInActivity
 * 类描述：宝贝打卡列表,分进行中和已结束
 */
public class BabyClockInActivity extends BaseEventActivity {
    /**
     * Values for start_act_data; only these two modes add page fragments, while the adapter
     * reports two pages in every case.
     */
    public static final int MODE_TEACHER = 1;
    public static final int MODE_BABY = 2;
    private ViewPager viewPager;
    private TableTwoLayout tabLayout;
    /**
     * Set only in baby mode from start_act_data_one; otherwise it stays null.
     */
    public ClassManagerBaby selectedBaby;
    private String[] tabTitles = {"进行中", "已结束"};
    /**
     * Kept in sync by the page listener and reset by refresh code 3; it selects the fragment that
     * code 1 refreshes.
     */
    private int currentPage;//当前页
    private ArrayList<PullRefreshFragment> fragments = new ArrayList<PullRefreshFragment>();
    private int mode=0;

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new MyPagerListener() {
            @Override
            public void onPageSelected(int i) {
                currentPage = i;
            }

        });
    }

    private void initViews() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        // A missing extra gives 0; the header then takes the else branch, the same as for
        // MODE_TEACHER.
        mode=this.getIntent().getIntExtra("start_act_data",0);
        if(mode==MODE_BABY)
        {
            // Baby mode expects the ClassManagerBaby that startWithBaby puts in; its name forms
            // the title, so a name X gives X的打卡.
            selectedBaby = this.getIntent().getParcelableExtra("start_act_data_one");
            headLayout.setTitle(selectedBaby.getName()+"的打卡");
        }
        else
        {
            headLayout.setTitle("宝贝打卡");
            // Only non-baby screens get the 添加 button, which opens the release screen.
            headLayout.setRightText("添加", widget -> ReleaseBabyClockNoticeActivity.start(this));
        }

        viewPager = findViewById(R.id.vp_view);
        viewPager.setOffscreenPageLimit(2);

        tabLayout = findViewById(R.id.ttl_layout);
        tabLayout.setTextSizes(18, 18);
        tabLayout.setTextColor(getColor(R.color.C_12));
        tabLayout.setTextSelectColor(getColor(R.color.C_05E1EF));
        tabLayout.setBottomLineColor(0xfff7fafc);
        tabLayout.setLineColor(Color.TRANSPARENT);
        tabLayout.setupWithViewPager(viewPager, tabTitles);

        FragmentManager fragmentManager = getSupportFragmentManager();
       if(mode==MODE_TEACHER)
       {
           // Each newInstance argument equals the tab index in tabTitles.
           fragments.add(TeacherReleaseClockInFragment.newInstance(0));
           fragments.add(TeacherReleaseClockInFragment.newInstance(1));
       }
       else
        if(mode==MODE_BABY)
       {
           fragments.add(BabyClockListFragment.newInstance(0));
           fragments.add(BabyClockListFragment.newInstance(1));
       }
        BabyClockPagerAdapter adapter = new BabyClockPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        addPageChangeListener();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_cloick_in);

        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PairHolder message) {
        // Code 3 jumps back to the first tab and reloads it with loadData(true); code 1 runs
        // onPostInit on whichever tab is currently shown.
        if (message.getCode() == 3)
        {
            currentPage = 0;
            viewPager.setCurrentItem(0);
            fragments.get(0).loadData(true);
        } else if (message.getCode() == 1) {
            fragments.get(currentPage).onPostInit();
        }
        // This is a separate if, but code 2 can never also be 1 or 3; it refreshes the first tab
        // through onPostInit and reloads the second.
        if (message.getCode() == 2) {
            fragments.get(0).onPostInit();
            fragments.get(1).loadData(true);
        }
    }
//region 静态启动
    public static void start(Context context,int mode ) {
        Intent starter = new Intent(context, BabyClockInActivity.class);
        // mode should be MODE_TEACHER here; MODE_BABY also needs a baby, which only startWithBaby
        // supplies.
        starter.putExtra("start_act_data", mode);
        context.startActivity(starter);
    }

    public static void startWithBaby(Context context, int mode,ClassManagerBaby baby ) {
        Intent starter = new Intent(context, BabyClockInActivity.class);
        starter.putExtra("start_act_data", mode);
        starter.putExtra("start_act_data_one", baby);
        context.startActivity(starter);
    }
    //endregion
    //region 适配器
    private class BabyClockPagerAdapter extends FragmentPagerAdapter {
        BabyClockPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from tabTitles, so the fragments list must hold two entries
            // before the pager asks for pages.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
    //endregion
}
