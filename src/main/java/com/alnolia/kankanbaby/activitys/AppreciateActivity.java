/*
 * Shows the teacher appreciation screen as two swipeable tabs, 赞赏 and 赞赏记录, backed by
 * AppreciateFragment and AppreciateRecordFragment. onCreate inflates the layout and then calls
 * initViews, which builds the tab strip, the pager and the shared AppreciateModel. Only after that
 * does it hand the launching Intent to the model, so loadIntentData must stay after initViews. The
 * two static starters put the class under start_act_data and, optionally, the selected babies
 * under start_act_data_one for the model to read.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.fragments.AppreciateFragment;
import com.alnolia.kankanbaby.fragments.AppreciateRecordFragment;
import com.alnolia.kankanbaby.model.AppreciateModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.MyPagerListener;
import com.alnolia.phone.widget.TableTwoLayout;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

/**
 * 类名称：AppreciateActivity
 * 类描述：老师赞赏界面
 */
public class AppreciateActivity extends KankanBaseStartupActivity {
    
    private ViewPager viewPager;
    /**
     * Tab labels; their count also sets the adapter's page count, so it must match the number of
     * fragments added in initViews.
     */
    private String[] tabTitles = {"赞赏", "赞赏记录"};
    /**
     * Page fragments in tab order, created once in initViews and returned by the adapter by
     * position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Obtained from ViewModelProviders scoped to this activity, so the same instance is kept
     * across configuration changes.
     */
    private AppreciateModel appreciateModel;
    
    //region 初始化
    
    private void loadIntentData() {
        // Depends on appreciateModel, which is assigned only in initViews.
        appreciateModel.loadData(getIntent());
    }
    
    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new MyPagerListener() {
            @Override
            public void onPageSelected(int i) {
            
            }
        
        });
    }
    
    private void initViews() {
        appreciateModel = ViewModelProviders.of(this).get(AppreciateModel.class);
        
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("老师赞赏");
        
        viewPager = findViewById(R.id.vp_view);
        // With only two pages, a limit of 2 keeps both fragments alive while the other tab is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        
        TableTwoLayout ttLayout = findViewById(R.id.ttl_layout);
        ttLayout.setTextSizes(16, 18);
        ttLayout.setTextColor(getColor(R.color.C_12));
        ttLayout.setTextSelectColor(getColor(R.color.C_05E1EF));
        ttLayout.setBottomLineColor(0xfff7fafc);
        ttLayout.setLineColor(Color.TRANSPARENT);
        // Links tab selection to the pager position, using tabTitles as the labels.
        ttLayout.setupWithViewPager(viewPager, tabTitles);
        
        fragments.add(new AppreciateFragment());
        fragments.add(new AppreciateRecordFragment());
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        AppreciatePagerAdapter adapter = new AppreciatePagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        addPageChangeListener();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_appreciate);
        initViews();
        loadIntentData();
    }
    
    //endregion
    
    public static void startWithClassAndBabies(Activity activity, ManagerClassInfo classInfo, ArrayList<ClassManagerBaby> selectedBabies) {
        Intent intent = new Intent(activity, AppreciateActivity.class);
        intent.putExtra("start_act_data", classInfo);
        // The babies travel as a separate extra; startWithClass never sets this key, so it is
        // absent in that case.
        intent.putExtra("start_act_data_one", selectedBabies);
        activity.startActivity(intent);
    }
    
    public static void startWithClass(Activity activity, ManagerClassInfo classInfo) {
        Intent intent = new Intent(activity, AppreciateActivity.class);
        intent.putExtra("start_act_data", classInfo);
        activity.startActivity(intent);
    }
    
    //region 适配器
    
    class AppreciatePagerAdapter extends FragmentPagerAdapter {
        AppreciatePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public int getCount() {
            // The page count comes from tabTitles, not from fragments, so both must stay the same
            // length.
            return tabTitles.length;
        }
        
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
    //endregion
}
