/*
 * Shows a class's attendance for a chosen day and lets the teacher roll-call, backfill or edit
 * that record. Choosing a day in the time pick view leads to onDateEntitySelected, which loads the
 * day log for the class selected in ClassManagerHolder. The dayLogData observer then either splits
 * the babies into arrived and not-arrived lists under a header, or shows an empty state and a
 * roll-call button. onIdsSelected and onDateSelected(Date, View) add or edit attendance through
 * AttendanceViewModel, and an edit result of 1 reloads the day. The flags isEditMode and
 * shouldDismissDialog steer those callbacks, and resetRollCallState restores them.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.child.base.ChildBaseActivity;
import com.alnolia.child.vos.AttendanceBabyListVo;
import com.alnolia.child.vos.AttendanceBabyVo;
import com.alnolia.child.vos.DateEntity;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.AttendanceBabyAdapter;
import com.alnolia.kankanbaby.model.AttendanceViewModel;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.preeducation.pepersoninfo.views.CustomAttendanceHeadView;
import com.alnolia.preeducation.pepersoninfo.views.CustomFullyGridLayoutManager;
import com.alnolia.preeducation.pepersoninfo.views.CustomTimePickView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.pehelp.ShareStudentAttendanceDialog;

import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StudentAttendanceActivity extends ChildBaseActivity implements View.OnClickListener,
        ShareStudentAttendanceDialog.RollCallListener, DialogViewModel.DateSelectListener, DialogViewModel.DateDismissListener, CustomAttendanceHeadView.AttendanceEditListener, DialogInterface.OnDismissListener, CustomTimePickView.DateSelectListener {

    //已经到场
    private final static int STATE_ARRIVED = 3;
    //未到场
    private final static int STATE_NOT_ARRIVED = 4;

    private DialogViewModel dialogViewModel;
    private AttendanceViewModel attendanceViewModel;
    private AttendanceBabyAdapter attendanceAdapter;
    private XRecyclerView recyclerView;
    private ShareStudentAttendanceDialog rollCallDialog;
    private CustomAttendanceHeadView headView;
    private TimePickerView classTimePicker, datePicker;
    private CustomTimePickView timePickView;
    /**
     * dateFormat is the yyyy-MM-dd form shared with timePickView; its strings are split on "-" to
     * seed the pickers. monthFormat is used only for the month title.
     */
    private String monthFormat = "yyyy年M月", dateFormat = "yyyy-MM-dd";
    private Button rollCallButton;
    /**
     * Keyed by STATE_ARRIVED and STATE_NOT_ARRIVED and filled by bindAttendance; before the first
     * bind, get returns null for both keys.
     */
    private SparseArray<ArrayList<AttendanceBabyListVo>> attendanceByState = new SparseArray<>();
    private AttendanceBabyVo currentAttendance;
    /**
     * isEditMode is set after an edit option is chosen. shouldDismissDialog is false while a new
     * roll call waits for its class time, so dismissing the dialog keeps the ticked babies.
     */
    private boolean isEditMode = false, shouldDismissDialog = true;
    /**
     * Record time held from onIdsSelected until the class start time is picked in
     * onDateSelected(Date, View).
     */
    private String pendingRecordTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_attendance);
        // Views must exist before observeViewModels wires listeners to them, and setCurrentDate
        // runs last so the first day load happens with observers in place.
        initViews();
        observeViewModels();
        setCurrentDate();
    }

    /**
     * 加载出勤数据
     *
     * @param date 年-月-日时间格式
     */
    private void loadAttendance(String date) {
        showProgressDialog("正在加载...");
        // Reads the current class from ClassManagerHolder's LiveData values, so both the list and
        // the index must already be set.
        ArrayList<ManagerClassInfo> classList = ClassManagerHolder.getInstance().getClassList().getValue();
        Integer index = ClassManagerHolder.getInstance().getSelectedIndex().getValue();
        long classId = classList.get(index).getClassId();
        // The result arrives through dayLogData, and the progress dialog closes in the
        // finishedFlag observer.
        attendanceViewModel.loadDayLog(classId, date);
    }

    /**
     * 点名按钮
     */
    private void initRollCallButton() {
        rollCallButton = findViewById(R.id.btn_start_roll_call);
    }

    /**
     * 加载当前月和当前日期
     */
    private void setCurrentDate() {
        String currentData = DateUtil.getDate(dateFormat);
        timePickView.loadDate(currentData, true);
    }

    /**
     * 初始化头部View
     */
    private void initHeadView() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("学员考勤");

        // Built in code rather than found in the layout; it is added to and removed from the list
        // as a header.
        headView = new CustomAttendanceHeadView(this);
        headView.setOnEditListener(this);
    }

    private void observeViewModels() {
        rollCallDialog = new ShareStudentAttendanceDialog(this);
        rollCallDialog.setOnDismissListener(this);
        rollCallDialog.setCallback(this);
        rollCallButton.setOnClickListener(this);
        //每日日志数据
        attendanceViewModel.dayLogData.observe(this, vo -> {
            currentAttendance = vo;
            //加载到考勤数据
            if (vo != null && !TextUtils.isEmpty(vo.getRecordTime())) {
                recyclerView.removeHeaderView(headView);
                rollCallButton.setVisibility(View.GONE);
                bindAttendance(vo);
            } else {
                recyclerView.removeHeaderView(headView);
                attendanceAdapter.clearBabies();
                recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(this, R.drawable.icon_empty_no_msg), "暂无考勤记录");
                rollCallButton.setVisibility(View.VISIBLE);
                attendanceAdapter.notifyDataSetChanged();
                //设置点名按钮状态
                if (DateUtil.isFuture(DateUtil.str2Date(timePickView.getCurrentData(), dateFormat))) {
                    rollCallButton.setEnabled(false);
                    rollCallButton.setText("考勤时间未到");
                    rollCallButton.setAlpha(0.4f);
                } else if (DateUtil.isToday(DateUtil.str2Date(timePickView.getCurrentData(), dateFormat).getTime())) {
                    rollCallButton.setEnabled(true);
                    rollCallButton.setText("开始点名");
                    rollCallButton.setAlpha(1f);
                } else {
                    rollCallButton.setEnabled(true);
                    rollCallButton.setText("补点名");
                    rollCallButton.setAlpha(1f);
                }
            }
        });
        //修改结果数据
        attendanceViewModel.editResultData.observe(this, result -> {
            // Only a result of 1 triggers a reload of the currently shown day; other values leave
            // the screen as is.
            if (result == 1) {
                long classId = ClassManagerHolder.getInstance().getClassList().getValue().get(ClassManagerHolder.getInstance().getSelectedIndex().getValue()).getClassId();
                attendanceViewModel.loadDayLog(classId, timePickView.getCurrentData());
            }
        });
        // Any emitted value closes the loading dialog, whatever the outcome.
        attendanceViewModel.finishedFlag.observe(this, value -> dismissProgressDialog());
        // Marks the days that have records in the picker.
        attendanceViewModel.monthLogDates.observe(this, dates -> timePickView.setAttendanceDay(dates));
        timePickView.setOnSelectListener(this);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_view);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // Four babies per row.
        recyclerView.setLayoutManager(new CustomFullyGridLayoutManager(this, 4));

        attendanceAdapter = new AttendanceBabyAdapter(this);
        recyclerView.setAdapter(attendanceAdapter);
    }

    private void initViews() {
        dialogViewModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        attendanceViewModel = ViewModelProviders.of(this).get(AttendanceViewModel.class);
        timePickView = findViewById(R.id.custom_time_pick);
        timePickView.setTimeFormat(dateFormat);
        initHeadView();
        initRollCallButton();
        initRecyclerView();
    }

    @Override
    public void onArrivedClick() {
        // Shows the arrived list; only here is the empty text set when that list is empty.
        attendanceAdapter.setBabies(attendanceByState.get(STATE_ARRIVED));
        if (attendanceAdapter.getItemCount() == 0)
            recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(this, R.drawable.icon_empty_no_msg), "暂无考勤记录");
    }

    @Override
    public void onNoArrivedClick() {
        attendanceAdapter.setBabies(attendanceByState.get(STATE_NOT_ARRIVED));
    }

    @Override
    public void edit() {
        // checkPosition is 1-based. Option 1 opens the roll-call dialog pre-ticked with the
        // arrived babies and a "提交修改" button. Option 2 opens a picker for a new class time.
        dialogViewModel.showMessageDialog(new String[]{"修改学员考勤", "修改上课时间"}, this, checkPosition -> {
            isEditMode = true;
            if (checkPosition == 1) {
                rollCallDialog.selectAttended(attendanceByState.get(STATE_ARRIVED));
                rollCallDialog.setNextText("提交修改");
                rollCallDialog.show();
            }
            //选择修改考勤时间
            else if (checkPosition == 2) {
                // The current yyyy-MM-dd string splits into year, month and day defaults. The
                // flags enable only the fourth and fifth columns, which are hour and minute in the
                // picker's year-to-second order.
                String[] attendanceTime = timePickView.getCurrentData().split("-");
                classTimePicker = dialogViewModel.showDatePicker(
                        this, "选择上课时间", false, new boolean[]{false, false, false, true, true, false},
                        this, attendanceTime);
                classTimePicker.show();

            }

        });
    }

    /**
     * 点名结束后状态重置
     */
    public void resetRollCallState() {
        // Clears the dialog's ticks and restores both flags to their defaults.
        rollCallDialog.clearSelection();
        shouldDismissDialog = true;
        isEditMode = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_roll_call) {
            // A fresh roll call is never an edit, even if an earlier edit was abandoned.
            isEditMode = false;
            rollCallDialog.show();
        }
    }

    /**
     * 绑定数据
     */
    private void bindAttendance(AttendanceBabyVo vo) {
        //整理已到场和未到场学员
        ArrayList<AttendanceBabyListVo> arrivedBabies = new ArrayList<>();
        ArrayList<AttendanceBabyListVo> noArrivedBabies = new ArrayList<>();
        for (AttendanceBabyListVo childVo : vo.getBabyList()) {
            // A positive recordId counts as arrived; zero or negative counts as not arrived.
            if (childVo.getRecordId() > 0) {
                arrivedBabies.add(childVo);
            } else {
                noArrivedBabies.add(childVo);
            }
        }
        attendanceByState.put(STATE_ARRIVED, arrivedBabies);
        attendanceByState.put(STATE_NOT_ARRIVED, noArrivedBabies);

        //设置头部view数据
        headView.setClassTime(vo.getStartTime());
        headView.setFinishClassTime(vo.getEndTime());
        headView.setArrivedStudentTotal(arrivedBabies.size());
        headView.setNoArrivedStudentTotal(noArrivedBabies.size());
        // The header starts on the arrived tab, matching the arrived list set on the adapter
        // below.
        headView.showArrived(this);

        //RecyclerView添加头部View
        recyclerView.addHeaderView(headView);
        attendanceAdapter.setBabies(arrivedBabies);

    }

    @Override
    public void onDismiss() {
        // Reopens the roll-call dialog; onIdsSelected passes this activity as the listener to the
        // class-time picker's "返回" path.
        rollCallDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // While a new roll call awaits its class time, dismissing the dialog keeps the ticks so
        // reopening it shows them.
        if (shouldDismissDialog)
            rollCallDialog.clearSelection();
    }

    @Override
    public void onDateSelected(Date date, View v) {
        // Full date-time string; the date comes from the picker's defaults and the hour and minute
        // from the user.
        String selectTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        if (isEditMode) {
            dialogViewModel.showOptionAlertDialog(this, "确认修改", "取消", "确定", checkPosition -> {
                showProgressDialog("考勤修改中。。。");
                // An edit here changes only the class time, so the record-time argument is null.
                attendanceViewModel.editAttendance(currentAttendance.getId(), selectTime, null);
            });
        } else {
            showProgressDialog("考勤添加中。。。");
            //添加考勤
            ArrayList<ManagerClassInfo> classList = ClassManagerHolder.getInstance().getClassList().getValue();
            Integer index = ClassManagerHolder.getInstance().getSelectedIndex().getValue();
            long classId = classList.get(index).getClassId();
            // A new record combines the chosen class time with the roll-call result stashed in
            // pendingRecordTime.
            attendanceViewModel.addAttendance(classId, selectTime, pendingRecordTime);
        }
        //重置点名结果
        resetRollCallState();
    }

    @Override
    public void onTitleClick() {

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, StudentAttendanceActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onDateEntitySelected(DateEntity dateEntity) {
        // The month title follows the yyyy年M月 pattern, and the day's attendance is then loaded by
        // its yyyy-MM-dd date.
        String monthData = DateUtil.formatDate(dateEntity.million, new SimpleDateFormat(monthFormat, Locale.getDefault()));
        timePickView.setNowDay(monthData);
        loadAttendance(dateEntity.date);
    }

    @Override
    public void onDateSelected(String currentData) {
        // Opens a picker with only the year, month and day columns, starting at the shown day; the
        // picked date is fed back to the time pick view.
        datePicker = dialogViewModel.showDatePicker(this, "", false, new boolean[]{true, true, true, false, false, false}, new DialogViewModel.DateSelectListener() {
            @Override
            public void onDateSelected(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
                String selectDate = DateUtil.formatDate(date.getTime(), simpleDateFormat);
                timePickView.loadDate(selectDate, true);
            }

            @Override
            public void onTitleClick() {

            }
        }, currentData.split("-"));
        datePicker.show();
    }

    @Override
    public void onIdsSelected(String recordTime) {
        // In edit mode, confirming changes only the attendee record time, with a null class time.
        if (isEditMode) {
            dialogViewModel.showOptionAlertDialog(this, "确认修改", "取消", "确定", checkPosition -> {
                showProgressDialog("考勤修改中。。。");
                attendanceViewModel.editAttendance(currentAttendance.getId(), null, recordTime);
            });
        } else {
            // A new roll call keeps the dialog's ticks, stores the record time and asks for the
            // class start time next. The picker gets this activity for both selection and
            // dismissal.
            shouldDismissDialog = false;
            pendingRecordTime = recordTime;
            String defTime = timePickView.getCurrentData();
            //选择开始上课时间
            String[] attendanceTime = defTime.split("-");
            classTimePicker = dialogViewModel.showDatePickerWithTitle(this, "选择上课时间", "返回", false, new boolean[]{false, false, false, true, true, false},
                    this, this, attendanceTime, true);
            classTimePicker.show();
        }

    }
}
