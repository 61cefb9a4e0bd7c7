/*
 * Chooses which students of the current class are visible: either all of them or a chosen subset.
 * The caller passes the ids already chosen; students are loaded through ClassManagerModel for the
 * current class, and those whose id is in that list are ticked. allSelected decides which icon
 * shows, whether the list is visible and what "保存" returns. Save returns either every student or
 * only the ticked ones, together with an "isAllSelect" flag.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnolia.child.base.ChildBaseActivity;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.BabySelectAdapter;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.ClassManagerModel;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

/**
 * 选择学员 Activity
 */

public class SelectStudentSeeActivity extends ChildBaseActivity implements View.OnClickListener {

    private ImageView allSelectIcon;
    private ImageView partSelectIcon;
    private RecyclerView recyclerView;
    /**
     * Ids are strings and are matched against String.valueOf(baby.getId()).
     */
    private ArrayList<String> selectedIds;
    private boolean allSelected;

    private ArrayList<ClassManagerBaby> babies = new ArrayList<>();
    private BabySelectAdapter adapter;

    /**
     * Request code under which start launches this screen for a result.
     */
    public static final int REQUEST_CODE_SELECT_BABIES = 0x0809;

    public static void start(Activity activity, ArrayList<String> list) {
        Intent intent = new Intent(activity, SelectStudentSeeActivity.class);
        intent.putExtra("start_act_data", list);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_BABIES);
    }

    /**
     * All mode shows the all-select icon and hides the list; part mode shows the part-select icon
     * and the list.
     */
    private void setAllSelected(boolean selected) {
        allSelected = selected;
        if (selected) {
            allSelectIcon.setVisibility(View.VISIBLE);
            partSelectIcon.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            allSelectIcon.setVisibility(View.GONE);
            partSelectIcon.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        PeBackHomeHeadLayout peBackHomeHeadLayout = findViewById(R.id.pbhh_layout);
        peBackHomeHeadLayout.setTitle(getString(R.string.select_student));
        peBackHomeHeadLayout.setRightText("保存", view -> {
            Intent intent = new Intent();
            // In all mode every student is returned whatever its flag; in part mode at least one
            // must be ticked, otherwise a toast shows and the screen stays open.
            if (allSelected) {
                intent.putExtra("start_act_data", babies);
            } else {
                ArrayList<ClassManagerBaby> savedList = new ArrayList<>();
                for (ClassManagerBaby baby : babies) {
                    if (baby.isSelect()) {
                        savedList.add(baby);
                    }
                }
                if (savedList.size() == 0) {
                    KKToast.showText("请选择可见学员", Toast.LENGTH_SHORT);
                    return;
                }
                intent.putExtra("start_act_data", savedList);
            }
            intent.putExtra("isAllSelect", allSelected);
            setResult(RESULT_OK, intent);
            finish();
        });

        // The "start_act_data" extra must be present, because the babyList observer below calls
        // selectedIds.contains.
        selectedIds = getIntent().getStringArrayListExtra("start_act_data");
        allSelectIcon = findViewById(R.id.iv_all_select);
        partSelectIcon = findViewById(R.id.iv_part_select);
        recyclerView = findViewById(R.id.rv_view);
        findViewById(R.id.cs_all_select).setOnClickListener(this);
        findViewById(R.id.cs_part_select).setOnClickListener(this);

        /* 从model加载班级学员 */
        ClassManagerModel model = ViewModelProviders.of(this).get(ClassManagerModel.class);
        model.loadClassBabies(String.valueOf(ClassManagerHolder.getInstance().getCurrentClassId()), false);
        model.babyList.observe(this, classManagerBabies -> {
            if (classManagerBabies == null) {
                return;
            }
            // Each emission appends to babies, the same list the adapter was built on.
            babies.addAll(classManagerBabies);
            for (ClassManagerBaby baby : babies) {
                baby.setSelect(selectedIds.contains(String.valueOf(baby.getId())));
            }
            // Compares counts, not membership: 20 students and 20 ids start in all mode, while 20
            // students and 5 ids start in part mode with those 5 ticked.
            setAllSelected(babies.size() == selectedIds.size());
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BabySelectAdapter(this, babies);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_baby_item) {
            int position = (int) v.getTag();
            ClassManagerBaby baby = adapter.getBaby(position);
            // Ticking one row never changes allSelected; rows can only be seen in part mode.
            baby.setSelect(!baby.isSelect());
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.cs_all_select) {
            if (allSelected)
                return;
            // Entering all mode ticks everyone, and entering part mode below clears every tick, so
            // a partial choice starts empty.
            for (ClassManagerBaby baby : babies) {
                baby.setSelect(true);
            }
            setAllSelected(true);
        } else if (v.getId() == R.id.cs_part_select) {
            if (!allSelected)
                return;
            for (ClassManagerBaby baby : babies) {
                baby.setSelect(false);
            }
            setAllSelected(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_baby_see);
        initViews();
    }
}
