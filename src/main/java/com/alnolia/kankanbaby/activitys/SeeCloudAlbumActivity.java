/*
 * Shows one student's cloud album as two tabs, by month and by day, each page a
 * SeeCloudAlbumItemFragment created with its tab index. initViews builds the header, tabs and
 * pager, then loadBaby reads the student from the intent and sets the header title to the
 * student's name. The header's "添加" button opens StartPicAndVideoActivity for the same student.
 * That click reads baby only when tapped, so it sees the value loadBaby set.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.fragments.SeeCloudAlbumItemFragment;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.widget.TableTwoLayout;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

/**
 * 查看云相册 Activity
 * <p>
 * 可按月查看、按日查看两种方式进行查看
 */

public class SeeCloudAlbumActivity extends KankanBaseStartupActivity {

    // 头部 ui
    private PeBackHomeHeadLayout headLayout;
    // tab 列表
    private String[] tabTitles = {"按月查看", "按日查看"};
    // 学员
    private ClassManagerBaby baby;

    /**
     * 跳转
     */
    public static void start(Context context, ClassManagerBaby baby) {
        Intent intent = new Intent(context, SeeCloudAlbumActivity.class);
        // Read back by loadBaby under the same key.
        intent.putExtra("start_act_data", baby);
        context.startActivity(intent);
    }

    /**
     * 打开添加界面
     */
    private void openAlbum() {
        StartPicAndVideoActivity.start(this, baby);
    }

    private void loadBaby() {
        baby = getIntent().getParcelableExtra("start_act_data");
        // The extra must be present; a null baby throws here.
        headLayout.setTitle(baby.getName());
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setRightText("添加", view -> openAlbum());

        TableTwoLayout tableTwoLayout = findViewById(R.id.tol_layout);
        ViewPager viewPager = findViewById(R.id.vp_view);
        // Binds the two titles to the pager; the pager's adapter is set at the end of this method.
        tableTwoLayout.setViewPager(viewPager, tabTitles);
        tableTwoLayout.setTextSizes(18, 18);
        tableTwoLayout.setTextColor(0xff121212);
        tableTwoLayout.setTextSelectColor(0xff05e1ef);
        tableTwoLayout.setBottomLineColor(0xfff7fafc);
        // 0 is fully transparent in ARGB.
        tableTwoLayout.setLineColor(0);
        viewPager.setAdapter(new CloudAlbumPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_cloud_album);
        initViews();
        loadBaby();
    }


    /**
     * 云相册页 Fragment 适配器
     */
    class CloudAlbumPagerAdapter extends FragmentPagerAdapter {

        CloudAlbumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the month tab and 1 the day tab, in the order of tabTitles.
            return SeeCloudAlbumItemFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count follows tabTitles, so adding a title adds a page.
            return tabTitles.length;
        }

    }
}
