/*
 * Lists appreciation records for one selected day and shows the sum of their integrals, paging
 * through the AppreciateModel shared with the activity. initView sets today's date in the
 * yyyy-MM-dd pattern, registers observers and loads the first page. Each record_data page is
 * appended, and its integrals are added to the displayed total. Picking a date, or a TYPE.FOUR
 * signal from the model, restarts loading from a cleared list.
 */
package com.alnolia.kankanbaby.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.view.View;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.AppreciateRecordAdapter;
import com.alnolia.kankanbaby.model.AppreciateModel;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.phone.data.request.vos.AppreciateRecord;
import com.alnolia.phone.util.DateUtil;

import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppreciateRecordFragment extends PullRefreshFragment<AppreciateModel> implements DialogViewModel.DateSelectListener {

    private List<AppreciateRecord> records = new ArrayList<>();
    private AppreciateRecordAdapter adapter;
    private TextView timeText;
    private TextView integralText;
    private DialogViewModel dialogViewModel;
    private TimePickerView datePicker;
    private String selectedDate;
    private String datePattern = "yyyy-MM-dd";

    @Override
    public void initView(View view) {
        timeText = view.findViewById(R.id.tv_appreciate_time);
        integralText = view.findViewById(R.id.tv_appreciate_integral);
        dialogViewModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        // Shared through the activity scope with AppreciateFragment, so a TYPE.FOUR it reacts to
        // also reloads this list.
        viewModel = ViewModelProviders.of(getActivity()).get(AppreciateModel.class);
        setupViews();
        recyclerView.setPullRefreshEnabled(false);
        adapter = new AppreciateRecordAdapter(records);
        recyclerView.setAdapter(adapter);
        final SimpleDateFormat format = new SimpleDateFormat(
                datePattern, Locale.getDefault());
        selectedDate = DateUtil.formatDate(System.currentTimeMillis(), format);
        timeText.setText(selectedDate);
        setupObservers();
        loadData(true);
    }

    private void setupObservers() {
        timeText.setOnClickListener(v -> datePicker.show());
        // Observed with the activity as owner, so the observer lives as long as the activity
        // rather than this fragment. Page 0 replaces the list, and a page of exactly 10 enables
        // load-more, while fewer marks the last page.
        viewModel.record_data.observe(getActivity(), records -> {
            if(records != null) {
                if(pageIndex == 0) this.records.clear();
                recyclerView.setLoadingMoreEnabled(records.size() == 10);
                updateIntegralSum(records);
                this.records.addAll(records);
                adapter.notifyDataSetChanged();
                pageIndex += 1;
                itemCount = this.records.size();
            }
        });
        viewModel.type_data.observe(this, type -> {
            if(type == null) return;
            if(type == AppreciateModel.TYPE.FOUR) {
                loadData(true);
            }
        });
        // Created after selectedDate is set, because the picker's start date comes from splitting
        // it on '-' into year, month and day; the flags show only those three columns.
        datePicker = dialogViewModel.showDatePicker(getActivity(), "回到今天", false, new boolean[]
                {true, true, true, false, false, false},
                this, selectedDate.split("-"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appreciate_record;
    }

    @Override
    public void loadData(boolean cleanUI) {
        super.loadData(cleanUI);
        // Clearing also resets the total label to 0, which updateIntegralSum then adds to, so the
        // label must always hold a parseable integer.
        if(cleanUI && records != null && records.size() > 0) {
            records.clear();
            adapter.notifyDataSetChanged();
            integralText.setText(String.valueOf(0));
        }
        // class_data must already hold a value, since getClassId is called on it directly.
        viewModel.loadData(pageIndex, itemCount,
                viewModel.class_data.getValue().getClassId(), selectedDate);
    }

    private void updateIntegralSum(List<AppreciateRecord> data) {
        // The sum continues from the shown value, e.g. label 30 and a page with integrals 5 and 10
        // gives 45.
        int sum = Integer.parseInt(integralText.getText().toString());
        for(AppreciateRecord record : data) {
            sum += record.getIntegral();
        }
        integralText.setText(String.valueOf(sum));
    }

    /**
     * Moves the picker back to the current date without reloading; only onDateSelected loads.
     */
    @Override public void onTitleClick() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        datePicker.setDate(calendar);
    }

    @Override public void onDateSelected(Date date, View v) {
        // The chosen date is formatted with the same pattern used for today, shown, and used to
        // reload from the first page.
        selectedDate = new SimpleDateFormat(
                        datePattern,
                        Locale.getDefault()).format(date);
        timeText.setText(selectedDate);
        loadData(true);
    }
}
