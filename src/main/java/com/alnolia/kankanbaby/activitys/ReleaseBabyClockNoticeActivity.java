/*
 * Form for composing a clock-in notice (dynamic type 6), or for editing an existing one passed in
 * as noticeBean. refreshContent finds the views, fills the four settings either from noticeBean or
 * from defaults followed by a stored draft, and then builds four pickers preselected from those
 * settings. The fields targetDays, endDate, remindTime and privacyIndex are shared state. The
 * pickers and onDateSelected change them, isReadyToSubmit and publish check them, and the dialog
 * index 0 path writes them into the local draft. Publishing goes through listModel.saveDynamic,
 * and an EventBus code 3 then deletes the draft and closes the page.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.db.entity.ReleaseClassNotice;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReleaseBabyClockNoticeActivity extends BaseDynamicReleaseActivity implements View.OnClickListener, DialogViewModel.DateSelectListener {
    private TimePickerView datePicker;
    private OptionsPickerView remindPicker, privacyPicker, targetPicker;

    /**
     * targetDays 0 means no target has been chosen yet; privacyIndex indexes privacyOptions.
     */
    private int targetDays, privacyIndex;
    /**
     * endDate is kept in the "yyyy/MM/dd" pattern; the server's "-" form is converted when loading
     * and when publishing.
     */
    private String remindTime, endDate;

    private TextView dateView, seeSetView, remindTimeView, targetDaysView;
    private View targetLayout, clockLineView;
    private String[] dayOptions, hourOptions, privacyOptions;

    /**
     * The option arrays are only sized here and are filled in hasUnsavedContent; pattern has no
     * initializer, so this assignment is its only value.
     */
    public ReleaseBabyClockNoticeActivity() {
        dayOptions = new String[365];
        privacyOptions = new String[]{"打卡内容家长之间不可见", "打卡内容全班可见"};
        hourOptions = new String[24];
        pattern = "yyyy/MM/dd";
    }

    @Override
    public boolean isReadyToSubmit() {
        // Compares date strings; with the same zero-padded yyyy/MM/dd form on both sides, string
        // order matches date order. The end date must not fall before the date DateUtil gives for
        // targetDays.
        if (endDate.compareTo(DateUtil.getAppointDayTime(targetDays)) >= 0) {
            return true;
        } else {
            showToast("活动结束时间不能小于目标天数");
            return false;
        }
    }

    @Override
    public void refreshContent() {
        initTopBar();
        initViews();
        // Must run after initViews, because the pickers are preselected from the fields that
        // fillFields sets.
        hasUnsavedContent();
    }

    public void hasUnsavedContent() {
        // Index i holds the value i+1: dayOptions holds "1" to "365" and hourOptions holds "1:00"
        // to "24:00".
        for (int i = 1; i <= dayOptions.length; i++) {
            dayOptions[i - 1] = String.valueOf(i);
        }

        for (int i = 1; i <= hourOptions.length; i++) {
            hourOptions[i - 1] = i + ":00";
        }

        targetPicker = dialogViewModel.showOptionPicker(ReleaseBabyClockNoticeActivity.this, new ArrayList<>(Arrays.asList(dayOptions)),
                index -> {
                    // Index 0 means 1 day; choosing a target also moves the end date to match it.
                    targetDays = index + 1;
                    targetDaysView.setText(formatTargetDays(targetDays));
                    updateEndDate(targetDays);
                }, targetDays > 0 ? indexOfContaining(dayOptions, String.valueOf(targetDays)) : 0);
        remindPicker = dialogViewModel.showOptionPicker(ReleaseBabyClockNoticeActivity.this, new ArrayList<>(Arrays.asList(hourOptions)),
                index -> {
                    remindTime = hourOptions[index];
                    remindTimeView.setText(remindTime);
                }, indexOfContaining(hourOptions, remindTime));
        // Only the year, month and day columns are shown; the start date comes from endDate split
        // on "/", and selections go to onDateSelected.
        datePicker = dialogViewModel.showDatePicker(ReleaseBabyClockNoticeActivity.this, null, true, new boolean[]{true, true, true, false, false, false}, this, endDate.split("/"));
        privacyPicker = dialogViewModel.showOptionPicker(ReleaseBabyClockNoticeActivity.this, new ArrayList<>(Arrays.asList(privacyOptions)),
                index -> {
                    privacyIndex = index;
                    seeSetView.setText(privacyOptions[privacyIndex]);
                }, privacyIndex);
    }

    @Override
    public void onTitleClick() {

    }

    public int indexOfContaining(String[] all, String target) {
        for (int i = 0; i < all.length; i++) {
            if (all[i].contains(target)) {
                return i;
            }
        }
        // When nothing matches, the first option is preselected.
        return 0;
    }

    public void showToast(String text) {
        KKToast.showText(text, Toast.LENGTH_LONG);
    }

    /**
     * Besides returning the label, this hides the end-date row (cl_layout2) and the divider line
     * when no target is chosen, so the date is only editable once days is greater than 0.
     */
    public String formatTargetDays(int days) {
        if (days <= 0) {
            clockLineView.setVisibility(View.GONE);
            targetLayout.setVisibility(View.GONE);
            return "请选择目标天数";
        } else {
            clockLineView.setVisibility(View.VISIBLE);
            targetLayout.setVisibility(View.VISIBLE);
            return MessageFormat.format("{0}天", days);
        }
    }

    private String pattern;

    @Override
    public View createContentView(ViewGroup container) {
        return LayoutInflater.from(this).inflate(R.layout.layout_baby_clock_in, container, false);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.baby_clock_notice);
    }

    private void initViews() {
        if (noticeBean != null) {
            // The server's "-" separators become "/" so the date matches the form's pattern.
            fillFields(noticeBean.getClockDays(), noticeBean.getPrivacy(), noticeBean.getAlertTime(), noticeBean.getLockedTime().replace("-", "/"));
        } else {
            // loadDraft is asynchronous, so the defaults below are shown first and are overwritten
            // if a draft arrives.
            loadDraft();
            // The defaults are no target, privacy 1 (the class-visible option), a reminder at
            // 18:00, and the DateUtil date for 1 day.
            fillFields(0, 1, "18:00", DateUtil.getAppointDayTime(1));
        }
    }

    // Restores a locally saved draft of this notice type for the current class
    private void loadDraft() {
        // Queries the stored record for this class and type 6 on the io scheduler and handles it
        // on the main thread; the subscription is kept in disposable.
        disposable = listModel.queryDynamicRecords(classInfo.getClassId(), 6).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(draft -> {
            this.draftStore = draft;
            if (this.draftStore != null) {
                titleInput.setText(draft.title);
                contentInput.setText(draft.content);
                fillFields(draft.clockDays, draft.privacy, draft.alertTime, draft.lockedTime);
                // Saved media are stored as JSON and are appended to the grid's list.
                ArrayList list = Parsers.gson.fromJson(draft.dynamicContent, new TypeToken<ArrayList<PicAndVideoEntity>>() {
                }.getType());
                if (list.size() > 0) {
                    mediaEntities.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sets endDate to the DateUtil date for the given number of days, then moves the date picker
     * and the label to it; datePicker must already exist.
     */
    public void updateEndDate(int dateIndex) {
        this.endDate = DateUtil.getAppointDayTime(dateIndex);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.str2Date(endDate, pattern));
        datePicker.setDate(calendar);
        dateView.setText(endDate);
    }

    /**
     * Updates the state fields and their labels only; pickers that already exist keep their old
     * selection.
     */
    public void fillFields(int targetDays, int privacyIndex, String remindTime, String endDate) {
        this.targetDays = targetDays;
        this.privacyIndex = privacyIndex;
        this.remindTime = remindTime;
        this.endDate = endDate;
        this.targetDaysView.setText(formatTargetDays(targetDays));
        this.dateView.setText(endDate);
        seeSetView.setText((privacyIndex == 1) ? "打卡内容全班可见" : "打卡内容家长之间不可见");
        remindTimeView.setText(remindTime);
    }

    public void initTopBar() {
        targetDaysView = findViewById(R.id.tv_select_live_target);
        dateView = findViewById(R.id.tv_select_live_time);
        seeSetView = findViewById(R.id.tv_select_live_see_set);
        remindTimeView = findViewById(R.id.tv_select_live_remind_time);
        clockLineView = findViewById(R.id.view_clock_in_line);
        targetLayout = findViewById(R.id.cl_layout2);

        findViewById(R.id.cl_layout1).setOnClickListener(this);
        findViewById(R.id.cl_layout2).setOnClickListener(this);
        findViewById(R.id.cl_layout3).setOnClickListener(this);
        findViewById(R.id.cl_layout4).setOnClickListener(this);
        // -1: discard the draft and leave, 0: keep the current input as a draft
        dialogViewModel.getIndexData().observe(this, index -> {
            if (index == -1) {
                if (draftStore != null) {
                    listModel.deleteDynamicRecord(draftStore);
                }
                finish();
            } else if (index == 0) {
                if (noticeBean != null) {
                    return;
                }

                String title = titleInput.getText().toString();
                String content = contentInput.getText().toString();

                if (draftStore == null) {
                    draftStore = new ReleaseClassNotice();
                }
                draftStore.classId = (classInfo.getClassId());
                draftStore.title = title;
                draftStore.content = content;
                draftStore.dynamicType = 6;
                draftStore.clockDays = targetDays;
                draftStore.alertTime = remindTime;
                draftStore.privacy = privacyIndex;
                draftStore.lockedTime = endDate;
                draftStore.dynamicContent = Parsers.gson.toJson(mediaEntities);
                listModel.insertDynamicRecord(draftStore);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_layout1:
                targetPicker.show();
                break;
            case R.id.cl_layout2:
                datePicker.show();
                break;
            case R.id.cl_layout3:
                privacyPicker.show();
                break;
            case R.id.cl_layout4:
                remindPicker.show();
                break;
        }
    }

    @Override
    public void publish(ArrayList<PhotoDynamicContent> pictures) {
        if (targetDays > 0) {
            // The date goes back to the server's "-" form, with dynamic type 6; without a target,
            // only a toast is shown.
            listModel.saveDynamic(targetDays, endDate.replace("/", "-"), remindTime, privacyIndex, 6, titleInput.getText().toString(), contentInput.getText().toString(), classInfo, pictures, null, noticeBean);
        } else {
            KKToast.showText("请选择目标天数", Toast.LENGTH_SHORT);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReleaseBabyClockNoticeActivity.class));
    }

    public static void startForEdit(Context context, ClassNoticeBean classNoticeBean) {
        Intent intent = new Intent(context, ReleaseBabyClockNoticeActivity.class);
        intent.putExtra("start_act_data", classNoticeBean);
        context.startActivity(intent);
    }

    @Override
    public void onDateSelected(Date date, View v) {
        // The picked date is clamped. A date before the target date resets to the target, and a
        // date on or after the 365-day date resets to 365 days; anything else is kept. For
        // example, with targetDays 7, a pick 3 days out snaps to the 7-day date.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        String endDate = sdf.format(date);

        if (endDate.compareTo(DateUtil.getAppointDayTime(targetDays)) >= 0) {
            if (endDate.compareTo(DateUtil.getAppointDayTime(365)) >= 0) {
                updateEndDate(365);
                showToast("活动结束时间最大值为365天");
            } else {
                this.endDate = endDate;
                dateView.setText(endDate);
            }
        } else {
            updateEndDate(targetDays);
            showToast("活动结束时间不能小于目标天数");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PairHolder holder) {
        int code = holder.getCode();
        // Code 3 is treated as a successful publish: the local draft is removed and the page
        // closes.
        if (code == 3) {

            if (draftStore != null) {
                listModel.deleteDynamicRecord(draftStore);
            }

            KKToast.showText("发布成功", Toast.LENGTH_SHORT);
            finish();
        }
    }
}
