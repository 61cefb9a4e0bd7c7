/*
 * Shows paged clock-in notices for one baby in the class selected through ClassManagerHolder,
 * using StudentClockModel. The dataType given to newInstance goes both to the adapter and into
 * every load request. Loading starts only when a class index is observed, and each clocks page is
 * appended to the list. Tapping an item opens a dynamic-type list for the baby carried in the
 * activity's intent.
 */
package com.alnolia.kankanbaby.fragments;

import android.os.Bundle;
import android.view.View;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.BabyClockInActivity;
import com.alnolia.kankanbaby.activitys.BabyDynamicTypeListActivity;
import com.alnolia.kankanbaby.adapter.ClassNoticeAdapter2;
import com.alnolia.kankanbaby.adapter.OnItemActionListener;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.StudentClockModel;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class BabyClockListFragment extends
        PullRefreshFragment<StudentClockModel> implements OnItemActionListener<ClassNoticeBean> {

    private int dataType;
    private List<ClassNoticeBean> items;
    private ClassNoticeAdapter2 adapter;
    private ManagerClassInfo selectedClass;

    public static BabyClockListFragment newInstance(int dataType) {
        final BabyClockListFragment fragment = new BabyClockListFragment();
        final Bundle args = new Bundle();
        // initView reads back the same key; without arguments dataType stays 0.
        args.putInt("start_act_data", dataType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        final Bundle args = getArguments();
        if(args != null) {
            dataType = args.getInt("start_act_data");
        }
        setupViews();
        items = new ArrayList<>();
        adapter = new ClassNoticeAdapter2(items, dataType);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        setupObservers();
    }

    private void setupObservers() {
        // The index is looked up in the holder's class list, which must already be set. This is
        // the only place loading starts, so loadData always has selectedClass.
        ClassManagerHolder.getInstance().getSelectedIndex().observe(this, index -> {
            selectedClass = ClassManagerHolder.getInstance().getClassList()
                .getValue().get(index);
            loadData(true);
        });

        viewModel.clocks.observe(this, notices -> {
            if(notices != null) {
                if(pageIndex == 0) items.clear();
                // Page 0 replaces the items, and a page of exactly 10 enables load-more.
                recyclerView.setLoadingMoreEnabled(notices.size() == 10);
                items.addAll(notices);
                adapter.notifyDataSetChanged();
                pageIndex += 1;
                itemCount = items.size();
            }
        });

    }

    @Override
    public void onItemClick(ClassNoticeBean item, int position) {
        if(getActivity() == null) return;
        // The baby comes from the hosting activity's intent extra, not from the clicked notice.
        final ClassManagerBaby classManagerBaby = getActivity()
                .getIntent().getParcelableExtra("start_act_data_one");

        BabyDynamicTypeListActivity.startFromNotice(getActivity(), classManagerBaby, item);



    }

    @Override
    public void onItemOpClick(ClassNoticeBean item, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_data_item_layout;
    }

    @Override
    public void loadData(boolean cleanUI) {
        super.loadData(cleanUI);
        // The host must be a BabyClockInActivity, or the cast throws ClassCastException, and its
        // selectedBaby must be set.
        final BabyClockInActivity babyClockInActivity = (BabyClockInActivity) getActivity();
        viewModel.loadBabyClockedTasks(babyClockInActivity.selectedBaby.getId(), selectedClass.getClassId(),
         dataType);
    }
}
