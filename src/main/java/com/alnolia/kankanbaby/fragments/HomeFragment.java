/*
 * Runs the teacher home screen: a pull-to-refresh list whose header shows pending-work counts and
 * statistics for a chosen time range, with the teacher's classes below it. onCreateView builds the
 * view only once, binds the header views, and then observeData restores the saved range and
 * subscribes to the shared ClassManagerHolder. That holder's teacher info, class list and selected
 * index drive the class rows and the two function popups. Network loads write either into that
 * holder or straight into the header views. Clicks from header entries and class rows all reach
 * onClick, which gates most actions on ButtonDelayUtil and on having at least one class.
 */
package com.alnolia.kankanbaby.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.child.vos.TeacherSimpleInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.AppreciateActivity;
import com.alnolia.kankanbaby.activitys.BabyClockInActivity;
import com.alnolia.kankanbaby.activitys.ChildFunctionListActivity;
import com.alnolia.kankanbaby.activitys.ChildTreasureActivity;
import com.alnolia.kankanbaby.activitys.ClassAlbumListActivity;
import com.alnolia.kankanbaby.activitys.ClassManagerActivity;
import com.alnolia.kankanbaby.activitys.ClassNoticeListActivity;
import com.alnolia.kankanbaby.activitys.ClassSortActivity;
import com.alnolia.kankanbaby.activitys.CloudAlbumUploadActivity;
import com.alnolia.kankanbaby.activitys.LessonHelpActivity;
import com.alnolia.kankanbaby.activitys.StudentAttendanceActivity;
import com.alnolia.kankanbaby.adapter.HomeClassAdapter;
import com.alnolia.kankanbaby.dialog.BabyFunctionDialog;
import com.alnolia.kankanbaby.dialog.RulerDescDialog;
import com.alnolia.kankanbaby.manager.CADynamicSendManager;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.aspect.CheckNetwork;
import com.alnolia.kankanbaby.model.event.RefreshWorkTableEvent;
import com.alnolia.kankanbaby.widget.HomeHeadRefreshLayout;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.WorkTableStat;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.util.ButtonDelayUtil;
import com.alnolia.phone.util.KKToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseEventFragment implements View.OnClickListener {

    /**
     * Holds both the header added in initRecyclerView and the class rows, so the header TextViews
     * below are found inside that header view.
     */
    private XRecyclerView recyclerView;
    /**
     * Preferences file for the chosen statistics range; it is assigned in observeData and then
     * written by the range picker.
     */
    private SharedPreferences prefs;
    private View prepareEntry;
    private FrameLayout uploadIngLayout;
    private TextView currentTimeText;
    private TextView albumCountText;
    private TextView growingCountText;
    private TextView commentCountText;
    private TextView dataOneText;
    private TextView dataTwoText;
    private TextView dataThreeText;
    /**
     * This popup and the next are built on first click and then kept, so the observers push later
     * class-list and selection changes into them instead of rebuilding them.
     */
    private BabyFunctionDialog classPopup;
    private BabyFunctionDialog functionPopup;
    private HomeClassAdapter classAdapter;
    private DialogViewModel viewModel;
    /**
     * Range code sent as "cycle": 3 is today, 2 is this week and 1 is this month, as decoded in
     * observeData and encoded in showTimePicker.
     */
    private int cycleType;
    /**
     * Cached inflated view, kept across view recreation so that initialization and observer
     * registration run only once.
     */
    private View rootView;
    /**
     * The same list instance is given to HomeClassAdapter, so the class-list observer refills it
     * in place and then notifies the adapter.
     */
    private ArrayList<ManagerClassInfo> classList = new ArrayList<>();
    /**
     * Derived from the teacher's praise status; it decides whether the fifth item is added when
     * the function popup is first built.
     */
    private boolean isFakeTeacher = false;

    /**
     * Fetches the teacher profile and publishes it and its classes to ClassManagerHolder, which
     * fires the observers registered in observeData.
     */
    private void loadTeacherInfo() {
        ApiClient.get("https://infant-api.example/infant/teacher/getTeacherInfo", new MRequest(), new ZCallback<TeacherSimpleInfo>() {
            @Override
            public void success(TeacherSimpleInfo response) {
                if (response != null) {
                    // Caches the organisation cover URL under a fixed key, in a preferences file
                    // separate from the one used for the range.
                    PhoneKankanApplication.instance.getSharedPreferences("kk_start_up_logo", Context.MODE_PRIVATE)
                            .edit()
                            .putString("kk_start_up_logo", response.getOrgCoverUrl())
                            .apply();

                    ClassManagerHolder.getInstance().setTeacherInfo(response);
                    ClassManagerHolder.getInstance().setClassList(response.getClasses());

                    // The first class is selected only when classes exist, which keeps lookups by
                    // the selected index, such as case 4 of onFunctionSelected, inside the list.
                    if (response.getClasses().size() > 0) {
                        ClassManagerHolder.getInstance().getSelectedIndex().setValue(0);
                    }

                }
            }

            @Override
            public void onFinished() {
                // Resets the list's refresh state when the request finishes, which ends a
                // pull-to-refresh started by onRefresh.
                recyclerView.reset();
            }
        });

    }

    /**
     * Requests work-table statistics for the current cycleType and writes them into the header. It
     * is called at start, on pull-to-refresh, after a range change and on RefreshWorkTableEvent.
     */
    private void loadWorkTableStat() {
        MRequest request = new MRequest();
        request.addParam("cycle", cycleType);
        ApiClient.get("https://infant-api.example/infant/teacher/workTable", request, new ZCallback<WorkTableStat>() {
            @Override
            public void success(WorkTableStat response) {
                if (response != null) {
                    int highlightColor = ContextCompat.getColor(PhoneKankanApplication.instance, R.color.C_05E1EF);
                    int normalColor = ContextCompat.getColor(PhoneKankanApplication.instance, R.color.C_12);

                    int publishAlbumCount = response.getWaitCloudAlbumCount();
                    int growingCount = response.getWaitGrowCount();
                    int publishCommentCount = response.getWaitCommentCount();

                    albumCountText.setText(String.valueOf(publishAlbumCount));
                    growingCountText.setText(String.valueOf(growingCount));
                    commentCountText.setText(String.valueOf(publishCommentCount));

                    // A pending count above zero gets the highlight color and zero gets the normal
                    // one; for example, 3 pending albums and 0 comments show a highlighted "3" and
                    // a plain "0".
                    albumCountText.setTextColor(publishAlbumCount > 0 ? highlightColor : normalColor);
                    growingCountText.setTextColor(growingCount > 0 ? highlightColor : normalColor);
                    commentCountText.setTextColor(publishCommentCount > 0 ? highlightColor : normalColor);

                    // The totals row only shows numbers, with no color change.
                    dataOneText.setText(String.valueOf(response.getPublishedTotalCount()));
                    dataTwoText.setText(String.valueOf(response.getLikeCount()));
                    dataThreeText.setText(String.valueOf(response.getReplayCount()));
                }
            }

            @Override
            public void onFinished() {
                recyclerView.reset();
            }
        });
    }

    private void showRulerDialog() {
        new RulerDescDialog(getActivity()).show();
    }

    /**
     * Opens the quick range picker; the callback turns the picked index into a label and a cycle
     * code, saves the code and reloads the statistics.
     */
    private void showTimePicker() {
        viewModel.showQuickRangePicker(getActivity(), (index) -> {
            int pos = index + 1;
            String text;
            if (pos == 1) {
                text = "今天";
            } else if (pos == 2) {
                text = "本周";
            } else {
                text = "本月";
            }

            currentTimeText.setText(text);

            // The order is reversed: index 0 gives pos 1 and code 3 (today), index 1 gives code 2
            // (week), and index 2 gives code 1 (month), which matches the decoding in observeData.
            int t = 4 - pos;
            cycleType = t;
            // Saved so that observeData restores the same range next time.
            prefs.edit().putInt("kk_home_time_type", t).apply();

            loadWorkTableStat();
        }, 1);
    }

    @CheckNetwork
    private void onFunctionSelected(int position) {
        switch (position) {
            case 0:
                ChildFunctionListActivity.start(getActivity(), 20);
                break;
            case 1:
                BabyClockInActivity.start(getActivity(), 1);
                break;
            case 2:
                ChildTreasureActivity.start((Context) getActivity());
                break;
            case 3:
                ClassNoticeListActivity.start((Context) getActivity());
                break;
            case 4:
                // Reads the selected class from the holder by the selected index; this is reached
                // only after checkNoClass passed when the popup was opened.
                ManagerClassInfo classInfo = ClassManagerHolder.getInstance().getClassList().getValue().get(ClassManagerHolder.getInstance().getSelectedIndex().getValue());
                AppreciateActivity.startWithClass(getActivity(), classInfo);
                break;

        }
    }

    @CheckNetwork
    private void onShortcutSelected(int position) {
        switch (position) {
            case 0:
                StudentAttendanceActivity.start((Context) getActivity());
                break;
            case 1: {
                ClassAlbumListActivity.start(getActivity(), ClassManagerHolder.getInstance().getCurrentClassId());
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Most branches act only when ButtonDelayUtil.isFastClick() returns true. Branches that
        // need a class return early through checkNoClass, which has already shown a toast.
        switch (v.getId()) {
            case R.id.iv_class_sort_set:
                if (ButtonDelayUtil.isFastClick()) {
                    if (checkNoClass()) return;
                    ClassSortActivity.start((Context) getActivity());
                }
                break;
            case R.id.iv_ruler_des:
                if (ButtonDelayUtil.isFastClick())
                    showRulerDialog();
                break;
            case R.id.tv_current_time:
                if (ButtonDelayUtil.isFastClick())
                    showTimePicker();
                break;

            // The three pending-work entries open the same function list screen with type codes
            // 16, 17 and 18, and all three statistics entries use 19.
            case R.id.ll_wait_update_one:
                if (ButtonDelayUtil.isFastClick()) {
                    if (checkNoClass()) return;
                    ChildFunctionListActivity.start(getActivity(), 16);
                }
                break;
            case R.id.ll_wait_update_two:
                if (ButtonDelayUtil.isFastClick()) {
                    if (checkNoClass()) return;
                    ChildFunctionListActivity.start(getActivity(), 17);
                }
                break;
            case R.id.ll_wait_update_three:
                if (ButtonDelayUtil.isFastClick()) {
                    if (checkNoClass()) return;
                    ChildFunctionListActivity.start(getActivity(), 18);
                }
                break;
            case R.id.ll_data_statistics_one:
            case R.id.ll_data_statistics_two:
            case R.id.ll_data_statistics_three:
                if (ButtonDelayUtil.isFastClick()) {
                    if (checkNoClass()) return;
                    ChildFunctionListActivity.start(getActivity(), 19);
                }
                break;
            case R.id.cl_class_item:
                if (ButtonDelayUtil.isFastClick()) {
                    // Class rows carry their position as an Integer tag; it becomes the shared
                    // selected index before ClassManagerActivity starts, so the selection is
                    // already set when that screen opens.
                    int position = (int) v.getTag();
                    ClassManagerHolder.getInstance().getSelectedIndex().setValue(position);
                    ClassManagerActivity.start(getContext());
                }
                break;
            case R.id.fl_upload_ing:
                startActivity(new Intent(getContext(), CloudAlbumUploadActivity.class));
                break;
            case R.id.ll_function_one:
                if (ButtonDelayUtil.isFastClick())
                    LessonHelpActivity.start((Context) getActivity());
                break;
            case R.id.ll_function_two:
                if (checkNoClass()) return;
                // The two items map to positions 0 and 1 in onShortcutSelected.
                if (classPopup == null) {
                    ArrayList<BabyFunctionDialog.FunctionItem> list = new ArrayList<BabyFunctionDialog.FunctionItem>() {
                        {
                            add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_class_function_one,
                                    "学员考勤"));
                            add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_class_function_two,
                                    "班级相册"));
                        }
                    };

                    classPopup = new BabyFunctionDialog.Builder(getActivity())
                            .setEnabled(false)
                            .setTitle("上课帮")
                            .setCancelable(true)
                            .setFunctions(list)
                            .setFunctionListener((item) -> onShortcutSelected(item))
                            .build();

                }
                classPopup.show();
                break;
            case R.id.ll_function_three:
                if (checkNoClass()) return;
                // Items are added in the order that onFunctionSelected's cases expect.
                if (functionPopup == null) {
                    ArrayList<BabyFunctionDialog.FunctionItem> list = new ArrayList<BabyFunctionDialog.FunctionItem>() {
                        {
                            add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_class_function_three,
                                    "宝贝相册"));
                            add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_class_function_four,
                                    "宝贝打卡"));
                            add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_class_function_five,
                                    "育儿宝典"));
                            add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_class_function_six,
                                    "班级通知"));
                            // isFakeTeacher is read only when the popup is first built; if it
                            // changes later, updateFunctionAt(4) handles it.
                            if (!isFakeTeacher) {
                                add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_class_function_seven,
                                        "老师赞赏"));
                            }
                        }
                    };

                    functionPopup = new BabyFunctionDialog.Builder(getActivity())
                            .setTitle("课后帮")
                            .setEnabled(false)
                            .setCancelable(true)
                            .setFunctions(list)
                            .setFunctionListener((item) -> onFunctionSelected(item))
                            .build();
                }
                functionPopup.show();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and initializes the view. Later calls reuse the cached view and
        // first detach it from its old parent, because a view that still has a parent cannot be
        // attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            // Must run before observeData, which writes to currentTimeText; that view is only
            // bound inside the header set up here.
            initRecyclerView(rootView);
            observeData();
        } else {
            ViewParent p = rootView.getParent();
            if (p != null) {
                ViewGroup group = (ViewGroup) p;
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecks the upload banner each time the screen returns to the foreground.
        refreshUploadVisibility();
    }

    /**
     * Main-thread handler that reloads only the statistics and leaves teacher info alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshWorkTableEvent event) {
        loadWorkTableStat();
    }

    /**
     * Binds the header views and routes their clicks to onClick; prepareEntry is kept so that
     * loadPrepareConfig can show or hide it.
     */
    private void bindViews(View view) {
        uploadIngLayout = view.findViewById(R.id.fl_upload_ing);
        currentTimeText = view.findViewById(R.id.tv_current_time);
        albumCountText = view.findViewById(R.id.tv_item_y_album);
        growingCountText = view.findViewById(R.id.tv_item_growing);
        commentCountText = view.findViewById(R.id.tv_item_comment);
        dataOneText = view.findViewById(R.id.tv_data_one);
        dataTwoText = view.findViewById(R.id.tv_data_two);
        dataThreeText = view.findViewById(R.id.tv_data_three);

        currentTimeText.setOnClickListener(this);

        view.findViewById(R.id.tv_my_class).setOnClickListener(this);
        view.findViewById(R.id.iv_ruler_des).setOnClickListener(this);
        view.findViewById(R.id.tv_current_time).setOnClickListener(this);
        view.findViewById(R.id.iv_class_sort_set).setOnClickListener(this);
        view.findViewById(R.id.ll_wait_update_one).setOnClickListener(this);
        view.findViewById(R.id.ll_wait_update_two).setOnClickListener(this);
        view.findViewById(R.id.ll_wait_update_three).setOnClickListener(this);
        view.findViewById(R.id.ll_data_statistics_one).setOnClickListener(this);
        view.findViewById(R.id.ll_data_statistics_two).setOnClickListener(this);
        view.findViewById(R.id.ll_data_statistics_three).setOnClickListener(this);

        prepareEntry = view.findViewById(R.id.ll_function_one);
        prepareEntry.setOnClickListener(this);
        view.findViewById(R.id.ll_function_two).setOnClickListener(this);
        view.findViewById(R.id.ll_function_three).setOnClickListener(this);
    }

    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.xrv_view);
        // View model scoped to this fragment; here it is used only for the range picker.
        viewModel = ViewModelProviders.of(this).get(DialogViewModel.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Inflated with the list as parent for layout params but not attached, because
        // addHeaderView attaches it.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_head, recyclerView, false);

        recyclerView.addHeaderView(headView);
        bindViews(headView);
        // Load-more is off, so the list only supports pull-to-refresh through the custom header
        // set next.
        recyclerView.setLoadingMoreEnabled(false);

        HomeHeadRefreshLayout headLayout = new HomeHeadRefreshLayout(recyclerView.getContext());
        recyclerView.setRefreshHeader(headLayout);

        classAdapter = new HomeClassAdapter(classList, this);
        recyclerView.setAdapter(classAdapter);
        // Runs after bindViews, so uploadIngLayout is already set when it gets its listener.
        setListeners();
    }

    private void observeData() {
        prefs = PhoneKankanApplication.instance.getSharedPreferences("kk_home_time_type", Context.MODE_PRIVATE);
        // Defaults to 2 (this week) when no range has been saved.
        cycleType = prefs.getInt("kk_home_time_type", 2);

        currentTimeText.setText(cycleType == 3 ? "今天" : (cycleType == 2 ? "本周" : "本月"));

        // Bound to the fragment's lifecycle; an update after the function popup exists can only
        // remove the praise item, never add it.
        ClassManagerHolder.getInstance().getTeacherInfo().observe(this, teacherSimpleInfo -> {
            if (teacherSimpleInfo != null) {
                // Praise status 0 marks a fake teacher, who gets no praise entry.
                isFakeTeacher = teacherSimpleInfo.getPraiseStatus() == 0;
                if (functionPopup != null && isFakeTeacher) {
                    functionPopup.updateFunctionAt(4);
                }
            }
        });

        // Mirrors the holder's list into classList. A sort request is posted only while the holder
        // reports initialized, and sortClasses clears that flag on success.
        ClassManagerHolder.getInstance().getClassList().observe(this, classInfos -> {
            if (classInfos != null) {
                classList.clear();
                classList.addAll(classInfos);
                classAdapter.notifyDataSetChanged();
                if (ClassManagerHolder.getInstance().isInitialized()) {
                    sortClasses();
                }
                if (functionPopup != null) {
                    functionPopup.refreshClasses();
                }
                if (classPopup != null) {
                    classPopup.refreshClasses();
                }
            }

        });
        // The loads start after the observers are registered, so the holder updates from
        // loadTeacherInfo reach them.
        loadTeacherInfo();
        loadWorkTableStat();
        loadPrepareConfig();
    }

    private void setListeners() {
        uploadIngLayout.setOnClickListener(this);

        // Pull-to-refresh reloads teacher info and statistics and rechecks the upload banner; the
        // prepare config is not reloaded here.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadTeacherInfo();
                loadWorkTableStat();
                refreshUploadVisibility();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // This observer is bound to the activity's lifecycle rather than the fragment's, and it
        // forwards each selected index to whichever popups already exist.
        ClassManagerHolder.getInstance().getSelectedIndex().observe(getActivity(), integer -> {
            if (null != integer) {
                if (functionPopup != null) {
                    functionPopup.selectClass(integer);
                }
                if (classPopup != null) {
                    classPopup.selectClass(integer);
                }
            }

        });

    }

    private void refreshUploadVisibility() {
        // The upload banner shows only while CADynamicSendManager reports isLoaded as true.
        boolean hasTask = CADynamicSendManager.getInstance().isLoaded();
        uploadIngLayout.setVisibility(hasTask ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a toast and returns true when no class is available.
     */
    public boolean checkNoClass() {
        // A null list, before any class list has been set, also counts as having no class.
        ArrayList<ManagerClassInfo> list = ClassManagerHolder.getInstance().getClassList().getValue();
        if (list != null && list.size() != 0)
            return false;

        KKToast.showText("未获取到班级", Toast.LENGTH_LONG);
        return true;
    }

    public void loadPrepareConfig() {
        // Only a response of exactly 1 shows the prepare entry; null or any other value hides it.
        ApiClient.get("https://infant-api.example/infant/prepare/catalog/prepareConfig", new MRequest(), new ZCallback<Integer>() {
            @Override
            public void success(Integer response) {
                if (response != null && response == 1) {
                    prepareEntry.setVisibility(View.VISIBLE);
                } else {
                    prepareEntry.setVisibility(View.GONE);
                }
            }
        });
    }

    public void sortClasses() {
        // Joins the class ids in current list order; for example, ids 12, 7 and 30 are sent as
        // sort "12,7,30".
        String[] classIds = new String[classList.size()];
        for (int i = 0; i < classList.size(); i++) {
            classIds[i] = String.valueOf(classList.get(i).getClassId());
        }

        MRequest request = new MRequest();
        request.addParam("sort", TextUtils.join(",", classIds));
        ApiClient.post("https://infant-api.example/infant/teacher/class/sort", request, new ZCallback<Object>() {
            @Override
            public void success(Object response) {
                // Clearing the flag on success stops the class-list observer from posting the
                // order again on its next update.
                ClassManagerHolder.getInstance().setInitialized(false);
            }
        });
    }
}
