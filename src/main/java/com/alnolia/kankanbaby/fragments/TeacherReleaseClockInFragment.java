/*
 * Lists clock-in notices for the class selected in ClassManagerHolder, with paging, a detail page
 * and per-item actions, on top of PullRefreshFragment and its DynamicListModel. initView reads the
 * clock type, builds the adapter and subscribes to both the class selection and the notice data. A
 * change of selected class reloads from the first page. Results arrive through
 * viewModel.noticesData, which replaces or extends noticeList depending on pageIndex. Opening an
 * item's menu records its position so that onPostInit can remove that row later.
 */
package com.alnolia.kankanbaby.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.BabyClockDetailsActivity;
import com.alnolia.kankanbaby.activitys.ReleaseBabyClockNoticeActivity;
import com.alnolia.kankanbaby.adapter.ClassNoticeAdapter;
import com.alnolia.kankanbaby.adapter.OnItemActionListener;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.DynamicListModel;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡通知
 */
public class TeacherReleaseClockInFragment extends PullRefreshFragment<DynamicListModel> implements OnItemActionListener<ClassNoticeBean> {
    private ClassNoticeAdapter clockAdapter;
    private DialogViewModel dialogModel;
    /**
     * 0 offers edit, delete and end actions, 1 offers delete only; the adapter receives the same
     * value.
     */
    private int clockType;
    /**
     * Set from the shared class list whenever the selected index changes, and sent with every
     * fetch.
     */
    private ManagerClassInfo selectedClass;
    private List<ClassNoticeBean> noticeList;
    /**
     * Position of the last item whose menu was opened; onPostInit removes the entry at this
     * position.
     */
    private int selectedPosition;

    public static TeacherReleaseClockInFragment newInstance(int type) {
        TeacherReleaseClockInFragment releaseFragment = new TeacherReleaseClockInFragment();
        Bundle args = new Bundle();
        args.putInt("start_act_data", type);
        releaseFragment.setArguments(args);
        return releaseFragment;
    }

    private void observeData() {
        // The observer looks up the new index in the current class list value, then reloads with
        // reset set to true.
        ClassManagerHolder.getInstance().getSelectedIndex().observe(this, selected -> {
            ArrayList<ManagerClassInfo> value = ClassManagerHolder.getInstance().getClassList().getValue();
            selectedClass = value.get(selected);
            loadData(true);
        });

        viewModel.noticesData.observe(this, classNoticeBeans -> {
            if (classNoticeBeans != null) {
                // Page 0 replaces the list and later pages append to it; load-more stays on only
                // after a full page of 10.
                if (pageIndex == 0) noticeList.clear();
                recyclerView.setLoadingMoreEnabled(classNoticeBeans.size() == 10);
                noticeList.addAll(classNoticeBeans);
                clockAdapter.notifyDataSetChanged();
                pageIndex++;
                // itemCount follows the list size and is passed to fetchTeacherClocks together
                // with pageIndex.
                itemCount = noticeList.size();
            }
        });
    }

    @Override
    protected void initView(View v) {
        Bundle args = getArguments();
        if (args != null) {
            clockType = args.getInt("start_act_data");
        }
        // The dialog model is scoped to this fragment and supplies both the menu and the confirm
        // dialogs.
        dialogModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        setupViews();
        // The list is created before the adapter and the observers, because both read it.
        noticeList = new ArrayList<>();
        clockAdapter = new ClassNoticeAdapter(noticeList, clockType);
        clockAdapter.setListener(this);
        recyclerView.setAdapter(clockAdapter);
        observeData();
    }

    @Override
    public void loadData(boolean reset) {
        // The superclass runs first, then the fetch uses the current pageIndex, itemCount,
        // selected class and clock type.
        super.loadData(reset);
        viewModel.fetchTeacherClocks(pageIndex, itemCount, selectedClass, clockType);
    }

    @Override
    public void onPostInit() {
        // The removal happens only when rows exist; if the list is empty afterwards, load state 3
        // is set.
        if (noticeList.size() > 0) {
            noticeList.remove(selectedPosition);
            clockAdapter.notifyItemRemoved(selectedPosition);
            clockAdapter.notifyDataSetChanged();
        }
        if (noticeList.size() == 0) {
            viewModel.loadState.setValue(3);
        }
    }

    @Override
    public void onItemClick(ClassNoticeBean clockNotice, int position) {
        // The detail URL carries the notice id, class id and sign as query parameters.
        String url = "https://infant-web.childcare.example/clock/details?dynamicId=" + clockNotice.getId() + "&classId=" + clockNotice.getClassId() + "&sign=" + clockNotice.getSign();
        BabyClockDetailsActivity.start(getActivity(), clockNotice, url);
    }

    @Override
    public void onItemOpClick(ClassNoticeBean clockNotice, int position) {
        selectedPosition = position;
        if (clockType == 0) {
            // Menu choices arrive numbered from 1 in array order: 1 edit, 2 delete, 3 end. Delete
            // and end each wait for a confirm dialog first.
            dialogModel.showMessageDialog(new String[]{"编辑", "删除", "结束打卡"}, getActivity(), type -> {
                if (type == 1) {
                    ReleaseBabyClockNoticeActivity.startForEdit(getActivity(), clockNotice);
                } else if (type == 2) {
                    dialogModel.showOptionAlertDialog(getActivity(), "要删除此打卡任务吗?", "取消", "确定", flag -> viewModel
                            .deleteDynamic(clockNotice.getId(), 6));
                } else if (type == 3) {
                    dialogModel.showOptionAlertDialog(getActivity(), "要结束此打卡任务吗?", "取消", "确定", flag -> viewModel
                            .completeClockTask(clockNotice.getId()));
                }
            });
        } else if (clockType == 1) {
            // Here the menu has a single choice, numbered 1, which deletes after confirmation.
            dialogModel.showMessageDialog(new String[]{"删除"}, getActivity(), type -> {
                if (type == 1) {
                    dialogModel.showOptionAlertDialog(getActivity(), "要删除此打卡任务吗?", "取消", "确定", flag ->
                            viewModel.deleteDynamic(clockNotice.getId(), 6));
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_data_item_layout;
    }
}
