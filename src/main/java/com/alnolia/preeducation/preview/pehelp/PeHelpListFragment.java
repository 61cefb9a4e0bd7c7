/*
 * Shows a pager of help categories with tabs. When the view is created it fetches the category
 * list from the server, builds one PeHelpListItemFragment per category and hands them to a state
 * pager adapter that takes its page titles from the same list. The adapter reads the shared
 * `fragments` and `classes` lists by index, so the two lists must keep the same order. Because the
 * adapter returns POSITION_NONE, each notify drops and recreates every page, so a newly loaded
 * category list fully replaces the old pages.
 */
package com.alnolia.preeducation.preview.pehelp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.widget.PagerSlidingTabStrip;
import com.alnolia.preeducation.preview.entitys.PeHelpClassVo;

import java.util.ArrayList;
import java.util.Iterator;

public class PeHelpListFragment extends Fragment {

    /**
     * Page fragments, index-aligned with `classes`; cleared and rebuilt after every successful
     * category response.
     */
    private ArrayList<PeHelpListItemFragment> fragments = new ArrayList<>();
    private ArrayList<PeHelpClassVo> classes = new ArrayList<>();

    private FragmentManager fragmentManager;
    private PagerSlidingTabStrip tabStrip;
    private PeHelpPagerAdapter pagerAdapter;

    /**
     * Called from onCreateView after bindViews, so the tab strip, adapter and child manager exist
     * by the time the response callback uses them.
     */
    private void initData() {
        requestNavList();
    }

    private void setTabsValue() {
        // A zero height hides the selection indicator under the tabs.
        tabStrip.setIndicatorHeight(0);
    }

    /**
     * 获取分类列表，tab标题动态加载
     */
    private void requestNavList() {
        ApiClient.request("https://infant-api.example/infant/teachTips/navList", new MRequest(), new MCallback() {
            @Override
            public void success(String response) {
                ArrayList<PeHelpClassVo> classVos = Parsers.getPeHelpClassList(response);
                fragments.clear();
                if (classVos != null) {
                    // The categories are replaced only when parsing returns a list; a null result
                    // keeps the previous categories, and the pages are rebuilt from them.
                    classes.clear();
                    classes.addAll(classVos);
                }
                // One page per category, in list order, so pager position n shows category n and
                // getPageTitle reads that category's name at the same index.
                for (Iterator<PeHelpClassVo> it = classes.iterator(); it.hasNext(); ) {
                    PeHelpClassVo vo = it.next();
                    PeHelpListItemFragment fragment = PeHelpListItemFragment.newInstance(vo);
                    fragments.add(fragment);
                }
                fragmentManager.getFragments().clear();
                // Both the tab strip and the pager must re-read their count and titles; without
                // these calls the rebuilt pages and tabs would not appear.
                tabStrip.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before loading starts because the request callback writes into them.
        View rootView = inflater.inflate(R.layout.activity_pe_help_list, container, false);
        bindViews(rootView);
        initData();
        return rootView;
    }

    private void bindViews(View rootView) {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.psts_layout);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.vp_view);
        // The pager's pages are added to this fragment's child manager.
        fragmentManager = getChildFragmentManager();
        pagerAdapter = new PeHelpPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        setTabsValue();
    }

    private class PeHelpPagerAdapter extends FragmentStatePagerAdapter {

        PeHelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from `fragments` alone, which is empty until the first
            // successful response.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Safe by index because every entry in `fragments` was built from the entry at the
            // same position in `classes`.
            return classes.get(position).getName();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone forces the pager to rebuild all pages after
            // notifyDataSetChanged, not only those whose count changed.
            return POSITION_NONE;
        }
    }
}
