/*
 * Loads the students of the classes whose ids arrive in the "start_act_data" extra, and lets the
 * user toggle each student between blocked and unblocked through ClassSetViewModel. hiddenBabies
 * holds the full loaded list, while the adapter may show a filtered subset produced by a name
 * search. Clearing the search box restores the full list. Every successful change sets RESULT_OK,
 * which the caller that used start() receives under REQUEST_CODE.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.BabyListAdapter;
import com.alnolia.kankanbaby.model.ClassSetViewModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

public class ClassSetHideBabyActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    private ClassSetViewModel viewModel;

    private EditText searchEdit;
    private BabyListAdapter adapter;
    /**
     * Full list as loaded from the view model. The adapter is built on this same list, so it is
     * refilled in place (clear then addAll) and never replaced.
     */
    private ArrayList<ClassManagerBaby> hiddenBabies = new ArrayList<>();

    public static final int REQUEST_CODE = 2068;

    private void searchBabies(String key) {
        // Filtering always starts from the full list, so a second search does not narrow the
        // result of the first one.
        ArrayList<ClassManagerBaby> searchBabies = viewModel.filterBabies(key, hiddenBabies);
        adapter.updateBabies(key, searchBabies);
    }

    private void initData() {
        String clsIds = getIntent().getStringExtra("start_act_data");

        // Registered before loadBabies is called below, so the first result is not missed.
        viewModel.babiesData.observe(this, (b) -> {
            if (b != null) {
                hiddenBabies.clear();
                hiddenBabies.addAll(b);
                adapter.notifyDataSetChanged();
            }
        });

        // A null or false result leaves the activity result and the rows unchanged.
        viewModel.changeResult.observe(this, (b) -> {
            if (b != null && b) {
                setResult(RESULT_OK);
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.loadBabies(clsIds);
    }

    private void setupSearch() {
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String value = v.getText().toString().trim();
                // A query that is empty after trimming shows a toast and keeps the current rows.
                // The action is consumed (true) in both cases, so the keyboard's search key does
                // nothing else.
                if (value.length() > 0) {
                    searchBabies(value);
                } else {
                    KKToast.showText("请输入要搜索的学员名称", 0);
                }
                return true;
            }
            return false;
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty box restores the full list; any other edit has no effect until
                // search is pressed again.
                if (s.length() == 0) {
                    adapter.updateBabies("", hiddenBabies);
                }
            }
        });
    }

    private void initView() {
        // The view model is obtained here because initView runs before initData in onCreate, and
        // initData observes it.
        viewModel = ViewModelProviders.of(this).get(ClassSetViewModel.class);
        PeBackHomeHeadLayout head = (PeBackHomeHeadLayout) findViewById(R.id.pbhh_layout);
        head.setTitle("屏蔽学员名单");
        searchEdit = (EditText) findViewById(R.id.et_search);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_view);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rv.setLayoutManager(lm);
        adapter = new BabyListAdapter(hiddenBabies, this);
        rv.setAdapter(adapter);
        setupSearch();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_hide_baby_item) {
            int pos = (int) v.getTag();
            // The tag holds a position in the adapter's current list, which may be a search
            // result, so the student is read from adapter.getBabies() and not from hiddenBabies.
            ClassManagerBaby baby = adapter.getBabies().get(pos);
            // A study status of 1 leads to blocking; every other value leads to unblocking.
            if (baby.getStudyStatus() == 1) {
                viewModel.blockBaby(baby);
            } else {
                viewModel.unblockBaby(baby);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_set_hide_baby);
        initView();
        initData();
    }

    /**
     * The class ids are passed as one string in "start_act_data", which initData reads back, and
     * the screen is started for a result under REQUEST_CODE.
     */
    public static void start(Activity activity, String classIds) {
        Intent intent = new Intent(activity, ClassSetHideBabyActivity.class);
        intent.putExtra("start_act_data", classIds);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
