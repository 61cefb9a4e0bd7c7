/*
 * Text evaluation editor that hands its text back to the caller. The launcher passes existing
 * text, the user edits it under a 1000-character cap with a live counter, and Save returns the
 * text under "start_act_data" with RESULT_OK. Two tabs switch between an expandable list of preset
 * phrases from teacherConstants and a list of recent comments from topComments, and tapping either
 * kind of entry appends its text to the input. ReleaseEvaluationModel loads both lists. loadData
 * attaches the observers that refresh the adapters and must follow initViews, which creates those
 * views and adapters.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.PrepareExpandableAdapter;
import com.alnolia.kankanbaby.adapter.RecentlyUsedAdapter;
import com.alnolia.kankanbaby.model.ReleaseEvaluationModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.EvaluationCommentTopVo;
import com.alnolia.phone.data.request.vos.TeacherConstantsVo;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文本点评界面
 */

public class EvaluationTextActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 2063;

    private TextView maxCountText;
    private EditText contentInput;
    private TextView prepareTab;
    private TextView historyTab;
    private View tipIcon;
    private ExpandableListView expandableList;
    private TextView historyTip;
    private RecyclerView recentlyUsedList;
    private PrepareExpandableAdapter adapter;
    private RecentlyUsedAdapter recentAdapter;
    private ReleaseEvaluationModel viewModel;
    /**
     * Index of the group that was last expanded by a click, or -1 when none is. onGroupClick uses
     * it to collapse the open group before it expands another.
     */
    private int selectedGroup = -1;

    /**
     * Called with 0 for the preset tab and 1 for the history tab. The visibility checks treat any
     * value other than 0 as history, while the tab colors test 0 and 1 separately.
     */
    private void switchTab(int position) {
        historyTip.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        tipIcon.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        recentlyUsedList.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        expandableList.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        prepareTab.setTextColor(ContextCompat.getColor(this, position == 0 ? R.color.white : R.color.C_12));
        historyTab.setTextColor(ContextCompat.getColor(this, position == 1 ? R.color.white : R.color.C_12));
        prepareTab.setBackgroundResource(position == 0 ? R.drawable.shape_05e1ef_solid_5dp : R.drawable.shape_fff_solid_b0b7c8_stroke_5dp);
        historyTab.setBackgroundResource(position == 1 ? R.drawable.shape_05e1ef_solid_5dp : R.drawable.shape_fff_solid_b0b7c8_stroke_5dp);
    }

    private void loadData() {
        Intent intent = getIntent();
        String textData = intent.getStringExtra("start_act_data");
        // Prefills the input with the text the launcher passed, which may be null.
        contentInput.setText(textData);

        viewModel.teacherConstants.observe(this, new Observer<ArrayList<TeacherConstantsVo>>() {
            @Override
            public void onChanged(@Nullable ArrayList<TeacherConstantsVo> vos) {
                // A null list leaves the preset groups unchanged.
                if (vos != null) {
                    adapter.setGroups(vos);
                }
            }
        });

        viewModel.topComments.observe(this, new Observer<List<EvaluationCommentTopVo>>() {
            @Override
            public void onChanged(@Nullable List<EvaluationCommentTopVo> evaluationCommentTopVos) {
                recentAdapter.setItems(evaluationCommentTopVos);
            }
        });

        // Loading starts only after both observers are attached, so the results reach the
        // adapters.
        viewModel.loadTeacherConstants();
        viewModel.loadCommentTop();
    }

    private void bindListeners() {
        prepareTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);

        contentInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                // MessageFormat formats the number with the locale's grouping, so in a
                // comma-grouping locale a length of 1000 shows as "1,000/1000", while 12 shows as
                // "12/1000".
                maxCountText.setText(MessageFormat.format("{0}/1000", length));
            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up the phrase in the view model's current list by group and child
                // position. A null at any level leaves the input unchanged. Returning false leaves
                // the list's default child-click handling in place.
                ArrayList<TeacherConstantsVo> vos = viewModel.teacherConstants.getValue();
                if (vos == null) {
                    return false;
                }

                TeacherConstantsVo constantsVo = vos.get(groupPosition);
                if (constantsVo == null) {
                    return false;
                }

                List<TeacherConstantsVo.SubConstantBean> childBeans = constantsVo.getSubConstant();
                if (childBeans == null) {
                    return false;
                }

                TeacherConstantsVo.SubConstantBean subConstantBean = childBeans.get(childPosition);
                if (subConstantBean == null) {
                    return false;
                }

                contentInput.append(subConstantBean.getContent());
                return false;
            }
        });

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Trace: with nothing open, tapping group 2 expands it and sets selectedGroup to
                // 2. Tapping 2 again collapses it and resets the value to -1. Tapping 4 while 2 is
                // open collapses 2 and expands 4. Returning true stops ExpandableListView from
                // toggling the group itself, so only this code changes the expansion state.
                if (selectedGroup == -1) {
                    expandableList.expandGroup(groupPosition);
                    selectedGroup = groupPosition;
                    expandableList.setSelectedGroup(groupPosition);
                } else if (selectedGroup == groupPosition) {
                    expandableList.collapseGroup(selectedGroup);
                    selectedGroup = -1;
                    return true;
                } else {
                    expandableList.collapseGroup(selectedGroup);
                    expandableList.expandGroup(groupPosition);
                    expandableList.setSelectedGroup(groupPosition);
                    selectedGroup = groupPosition;
                }
                return true;
            }
        });
    }

    private void initViews() {
        viewModel = ViewModelProviders.of(this)
                .get(ReleaseEvaluationModel.class);

        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("点评");
        headLayout.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        maxCountText = findViewById(R.id.tv_max);
        contentInput = findViewById(R.id.et_input);
        int maxLength = 1000;
        // The 1000 here is the same limit that the counter text shows.
        contentInput.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxLength)});
        prepareTab = findViewById(R.id.tv_prepare);
        historyTab = findViewById(R.id.tv_history);
        tipIcon = findViewById(R.id.iv_tip_icon);
        expandableList = findViewById(R.id.elv_view);
        historyTip = findViewById(R.id.tv_history_tip);
        // Created empty; its groups arrive through the teacherConstants observer.
        adapter = new PrepareExpandableAdapter();
        expandableList.setAdapter(adapter);

        recentlyUsedList = findViewById(R.id.rv_recently_used);
        recentlyUsedList.setLayoutManager(new LinearLayoutManager(this));
        // Receives this activity, which also implements the click listener that handles the
        // fl_recently_used and iv_fixed cases in onClick.
        recentAdapter = new RecentlyUsedAdapter(this);
        recentlyUsedList.setAdapter(recentAdapter);
        bindListeners();
    }

    private void submit() {
        // No emptiness check here: an empty input is returned as an empty string.
        Intent data = new Intent();
        data.putExtra("start_act_data", contentInput.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.tv_history:
                switchTab(1);
                break;
            case R.id.tv_prepare:
                switchTab(0);
                break;
            case R.id.fl_recently_used:
                // The view's tag must hold an Integer position; a missing tag makes this unboxing
                // cast throw.
                int position = (int) v.getTag();
                List<EvaluationCommentTopVo> vos = viewModel.topComments.getValue();
                if (vos != null) {
                    // The position indexes the current topComments list, and the comment's
                    // description is appended after any text already in the input.
                    EvaluationCommentTopVo vo = vos.get(position);
                    contentInput.append(vo.getDynamicDes());
                }
                break;
            case R.id.iv_fixed:
                // Same tagged-position rule; the index goes to the view model, which owns the lock
                // state.
                int index = (int) v.getTag();
                viewModel.toggleCommentLock(index);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_text);

        initViews();
        loadData();
    }

    /**
     * Launches from an activity, so the result is delivered to that activity's onActivityResult
     * under REQUEST_CODE.
     */
    public static void start(@NonNull Activity activity, @Nullable String textData) {
        Intent intent = new Intent(activity, EvaluationTextActivity.class);
        intent.putExtra("start_act_data", textData);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Fragment variant: it builds the Intent from the fragment's context and starts it through the
     * fragment, so the result is delivered to the fragment.
     */
    public static void start(@NonNull Fragment fragment, @Nullable String textData) {
        Intent intent = new Intent(fragment.getContext(), EvaluationTextActivity.class);
        intent.putExtra("start_act_data", textData);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
