/*
 * Lets the user pick students from a SelectPushBabyList: "able" students are selectable, and
 * "unable" ones are listed below them but cannot be ticked. selectedCount and allAbleCount are
 * kept in step so the header button can switch between selecting and clearing everyone. The name
 * search runs on the keyboard's search action, and clearing the field restores the full list. When
 * the screen is destroyed, the whole list with its selection flags is posted on EventBus.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.alnolia.child.base.ChildBaseActivity;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyList;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyVo;
import com.alnolia.preeducation.preview.pehelp.adapter.QuickBabyVAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择学员页面,可按名字搜索
 */
public class SelectStudentActivity extends ChildBaseActivity implements View.OnClickListener {

    private EditText searchEdit;
    private PeBackHomeHeadLayout headLayout;
    private RecyclerView recyclerView;
    private QuickBabyVAdapter adapter;
    // 全部宝贝
    private ArrayList<SelectPushBabyVo> allStudents = new ArrayList<>();
    // 被过滤后的宝贝
    private ArrayList<SelectPushBabyVo> filteredStudents = new ArrayList<>();
    /**
     * Counts selected optional students; toggleSelectAll and the header label treat selectedCount
     * == allAbleCount as "all selected".
     */
    private int selectedCount;// 已选择的学员个数
    private int allAbleCount;// 可选择的学员个数
    /**
     * Read from the "data" extra in initViews, before loadStudents uses it.
     */
    private SelectPushBabyList pushList;

    /**
     * 过滤要搜索的宝贝
     *
     * @param key 要搜索宝贝的名字
     */
    private void filterStudents(String key) {
        // Keeps students whose name contains key as a case-sensitive substring, skipping nameless
        // ones, and hands the result to the adapter through setBabiesHidingTip.
        this.filteredStudents.clear();
        for (SelectPushBabyVo s : allStudents) {
            String name = s.getName();
            if (!TextUtils.isEmpty(name) && name.contains(key)) {
                filteredStudents.add(s);
            }
        }
        adapter.setBabiesHidingTip(filteredStudents);
    }

    /**
     * 全选或取消全选
     */
    private void toggleSelectAll() {
        // Example: with 3 able students and 1 selected, the counts differ, so all 3 get selected,
        // the count becomes 3 and the label reads "取消全选"; unable students are never changed.
        if (this.selectedCount == this.allAbleCount) {
            this.headLayout.getRightText().setText("选择全部");
            for (SelectPushBabyVo baby : allStudents)
                if (baby.isOptional()) {
                    baby.setSelect(false);
                }
            this.selectedCount = 0;
        } else {
            this.headLayout.getRightText().setText("取消全选");
            for (SelectPushBabyVo baby : allStudents)
                if (baby.isOptional()) {
                    baby.setSelect(true);
                }
            this.selectedCount = this.allAbleCount;
        }
        adapter.notifyDataSetChanged();
    }

    private void loadStudents() {
        // If the intent had no list, or either half is missing, nothing is loaded and allAbleCount
        // stays 0.
        if (pushList == null)
            return;
        List<SelectPushBabyVo> blist = pushList.getAble();
        List<SelectPushBabyVo> unList = pushList.getUnable();
        if (blist == null || unList == null)
            return;

        for (int i = 0; i < blist.size(); i++) {
            SelectPushBabyVo baby = blist.get(i);
            // Only the first student of each group carries tip text, which marks where that group
            // starts.
            if (i == 0) {
                baby.setTipText("可推荐");
            }
            // Students already selected in the incoming data are counted before the user touches
            // anything.
            this.countPreselected(baby);
            baby.setOptional(true);
        }
        for (int i = 0; i < unList.size(); i++) {
            SelectPushBabyVo baby = unList.get(i);
            if (i == 0) {
                baby.setTipText("今日已推荐");
            }
            baby.setOptional(false);
        }
        // Able students come first and unable ones after them, which is the order the adapter
        // shows.
        this.allStudents.addAll(blist);
        this.allStudents.addAll(unList);
        adapter.setBabies(this.allStudents);
        this.allAbleCount = blist.size();
    }

    private void bindListeners() {
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Filtering happens only on the IME search action; a key that is empty after trimming
            // shows a toast instead, and returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = searchEdit.getText().toString().trim();
                if (key.length() > 0) {
                    this.filterStudents(key);
                } else {
                    KKToast.showText("请输入要搜索的宝贝名称", Toast.LENGTH_SHORT);
                }
                return true;
            }
            return false;
        });

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field restores the full list; non-empty edits do not refilter until
                // search is pressed.
                if (s.toString().length() == 0) {
                    adapter.setBabies(allStudents);
                }
            }
        });
    }

    private void initViews() {
        pushList = (SelectPushBabyList) getIntent().getSerializableExtra("data");
        headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("选择学员");
        // The initial label is "全选", while toggleSelectAll and onClick later switch between "选择全部"
        // and "取消全选".
        headLayout.setRightText("全选", view -> toggleSelectAll());
        searchEdit = findViewById(R.id.et_view);
        recyclerView = findViewById(R.id.rv_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuickBabyVAdapter(this);
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_baby_item) {
            // The tag holds the position in the adapter's current list; toggling adjusts
            // selectedCount, and the label turns to "取消全选" only when the count reaches
            // allAbleCount.
            int position = (int) v.getTag();
            SelectPushBabyVo baby = adapter.getBaby(position);
            if (!baby.isOptional()) // 不可选的学员不处理
                return;
            baby.setSelect(!baby.isSelect());
            if (baby.isSelect()) {
                this.selectedCount++;
                if (this.selectedCount == this.allAbleCount)
                    this.headLayout.getRightText().setText("取消全选");
            } else {
                this.headLayout.getRightText().setText("选择全部");
                this.selectedCount--;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_student);
        initViews();
        loadStudents();
    }

    @Override
    protected void onDestroy() {
        // 发送学员列表
        EventBus.getDefault().post(allStudents);
        super.onDestroy();
    }

    public static void start(Context context, SelectPushBabyList babies) {
        Intent intent = new Intent(context, SelectStudentActivity.class);
        intent.putExtra("data", babies);
        context.startActivity(intent);
    }

    /**
     * 预选的学员要算入已选择的学员个数中
     */
    private void countPreselected(SelectPushBabyVo baby) {
        // Calling setSelect(true) on an already selected student keeps its flag as it was.
        if (baby.isSelect()) {
            this.selectedCount++;
            baby.setSelect(true);
        }
    }
}
