/*
 * Hosts a tab bar of navigation categories above one embedded ChildrenRecommendDataItemFragment,
 * backed by a TreasureModel scoped to this fragment. The loadType argument picks the list to
 * request: 0 calls loadNavList and 1 calls loadTeachNavList. When navList arrives, each entry
 * becomes a tab and the first tab is selected. Every tab selection hands the matching
 * ChildrenItemBean to the item fragment.
 */
package com.alnolia.kankanbaby.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.TreasureModel;
import com.alnolia.phone.data.request.vos.ChildrenItemBean;

import java.util.List;

public class ChildRecommendDataFragment extends Fragment {

    public static final String TAG = "ChildRecommendDataFragment";
    private View rootView;
    private List<ChildrenItemBean> items ;
    private TabLayout tabLayout;
    private ChildrenRecommendDataItemFragment itemFragment;
    public FragmentManager childFragmentManager;

    public TreasureModel treasureModel;

    /**
     * 区分 推荐和早教
     */
    private int loadType = 0;


    public static ChildRecommendDataFragment newInstance(int loadType) {

        Bundle args = new Bundle();
        args.putInt("child_load_type", loadType);
        ChildRecommendDataFragment fragment = new ChildRecommendDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused; later calls detach it from its previous parent
        // before returning it.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_child_recommend_data_layout, container, false);
            // initTabs must run first because it reads loadType from the arguments, which
            // initTreasure needs to create the item fragment and choose the request.
            initTabs(rootView);
            initTreasure();
        } else {
            final ViewParent parent = rootView.getParent();
            if(parent != null) {
                final ViewGroup group = (ViewGroup) parent;
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initTreasure() {
        treasureModel = ViewModelProviders.of(this).get(TreasureModel.class);
        itemFragment = ChildrenRecommendDataItemFragment.newInstance(loadType);
        addChildFragment(R.id.cvp_view, itemFragment);
        treasureModel.navList.observe(this, navList -> {
            items = navList;
            for (ChildrenItemBean bean : navList) {
                // Tabs are added unselected so adding them fires no callback; the explicit select
                // of tab 0 then delivers the first category. Each emission appends tabs without
                // removing earlier ones.
                tabLayout.addTab(tabLayout.newTab().setText(bean.getNavTitle()), false);
            }
            if(tabLayout.getTabCount()>0){
                tabLayout.getTabAt(0).select();
            }
        });

        if (loadType==0) {
            treasureModel.loadNavList();
        }else if (loadType==1) {
            treasureModel.loadTeachNavList();
        }

    }


    private void initTabs(View view) {
        // Arguments are set by newInstance; a fragment built another way has none, and this line
        // throws.
        loadType = getArguments().getInt("child_load_type");
        tabLayout = view.findViewById(R.id.child_data_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(items == null&& items.size()==0){
                    return;
                }
                // The tab position indexes items, which come from the same navList the tabs were
                // built from, so positions line up.
                itemFragment.selectItem(items.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * commit schedules the transaction rather than running it at once; the manager is kept in the
     * public childFragmentManager field.
     */
    protected void addChildFragment(int id, Fragment fragment) {
        childFragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = childFragmentManager
                .beginTransaction();
        transaction.add(id, fragment);
        transaction.show(fragment);
        transaction.commit();
    }


}
