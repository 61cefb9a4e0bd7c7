/*
 * Hosts three fragments in a pager that is kept in step with a three-button radio group. initViews
 * builds index-aligned lists: pager position 0 pairs drb_two with recommend fragment 1, position 1
 * pairs drb_one with fragment 0, and position 2 pairs drb_three with the record fragment. Checking
 * a button moves the pager through onCheckedChanged, and swiping the pager checks the matching
 * button through the page listener.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioGroup;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.fragments.ChildRecommendDataFragment;
import com.alnolia.kankanbaby.fragments.RecommendRecordFragment;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.interfaces.MyPagerListener;
import com.alnolia.phone.widget.CustomViewPager;
import com.alnolia.phone.widget.DoubleRadioButton;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

public class ChildTreasureActivity extends KankanBaseStartupActivity implements RadioGroup.OnCheckedChangeListener  {


    private RadioGroup radioGroup;
    /**
     * The fragments and radioButtons lists are index-aligned with pager positions, so the
     * insertion order in initViews decides the pairing.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CustomViewPager viewPager;
    private ArrayList<DoubleRadioButton> radioButtons = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate.
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_data);
        initViews();
        afterInit();
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, ChildTreasureActivity.class));
    }

    private void afterInit() {

    }

    private void initViews() {
        ((PeBackHomeHeadLayout)findViewById(R.id.pbhh_layout)).setTitle(getString(R.string.child_treasure));
        radioGroup = (RadioGroup) findViewById(R.id.rg_view);

        DoubleRadioButton drb_one= (DoubleRadioButton) findViewById(R.id.drb_one);
        DoubleRadioButton drb_two= (DoubleRadioButton) findViewById(R.id.drb_two);
        DoubleRadioButton drb_three= (DoubleRadioButton) findViewById(R.id.drb_three);

        // drb_two is added first, so it belongs to position 0, the page shown at start.
        radioButtons.add(drb_two);
        radioButtons.add(drb_one);
        radioButtons.add(drb_three);
        fragments.add(ChildRecommendDataFragment.newInstance(1));
        fragments.add(ChildRecommendDataFragment.newInstance(0));
        fragments.add(RecommendRecordFragment.newInstance(2));
        TreasurePagerAdapter adapter = new TreasurePagerAdapter(getSupportFragmentManager());
        viewPager = (CustomViewPager) findViewById(R.id.cvp_view);
        viewPager.setAdapter(adapter);
        bindListeners();
        viewPager.setCurrentItem(0,false);
    }

    /**
     * Returns null when the lookup fails, for example when the class list is unset or the selected
     * index is out of range.
     */
    public Integer  getSelectedClassId(){
        try {
            ArrayList<ManagerClassInfo> classes = ClassManagerHolder.getInstance().getClassList().getValue();
             return classes.get(ClassManagerHolder.getInstance().getSelectedIndex().getValue()).getClassId();
        } catch (Exception e) {
            return null;
        }
    }


    private void bindListeners() {
        radioGroup.setOnCheckedChangeListener(this);

        viewPager.addOnPageChangeListener(new MyPagerListener() {
            @Override
            public void onPageSelected(int position) {
              // Checking the button also triggers onCheckedChanged, which sets the same page again
              // without animation.
              radioButtons.get(position).setChecked(true);
            }
        });

    }

    /**
     * Serves fragments straight from the activity's list, so the page count is always that list's
     * size.
     */
    class TreasurePagerAdapter extends FragmentPagerAdapter {
        public TreasurePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override

        public int getCount() {
            return fragments.size();
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps the button ids back to pager positions: drb_two to 0, drb_one to 1 and drb_three to
        // 2.
        switch (i){
            case R.id.drb_one:
                viewPager.setCurrentItem(1,false);
                break;
            case R.id.drb_two:
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.drb_three:
                viewPager.setCurrentItem(2,false);
                break;

        }
    }
}
