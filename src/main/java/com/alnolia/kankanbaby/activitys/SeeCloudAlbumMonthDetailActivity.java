/*
 * Shows one album page for a date picked in the month view. It puts a SeeCloudAlbumItemFragment
 * created with index 1 into fl_content and uses the date string from the intent as the header
 * title.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.fragments.SeeCloudAlbumItemFragment;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

/**
 * 云相册按月查看的
 * 日期 Activity
 */

public class SeeCloudAlbumMonthDetailActivity extends KankanBaseStartupActivity {

    /**
     * 跳转
     */
    public static void start(Context context, ClassManagerBaby baby, String date) {
        Intent intent = new Intent(context, SeeCloudAlbumMonthDetailActivity.class);
        intent.putExtra("start_act_data", baby);
        // The date travels as a string under "start_act_data_one" and is shown only as the title.
        intent.putExtra("start_act_data_one", date);
        context.startActivity(intent);
    }

    /**
     * 显示 Item Fragment
     */
    private void showItemFragment() {
        PeBackHomeHeadLayout peBackHomeHeadLayout = findViewById(R.id.pbhh_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Index 1 is the same index the day tab uses in SeeCloudAlbumActivity; replace removes
        // whatever the container already held.
        ft.replace(R.id.fl_content, SeeCloudAlbumItemFragment.newInstance(1));
        ft.commit();
        peBackHomeHeadLayout.setTitle(getIntent().getStringExtra("start_act_data_one"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_cloud_album_month_detail);
        // Runs after setContentView, since it looks up the header and the fragment container.
        showItemFragment();
    }

}
