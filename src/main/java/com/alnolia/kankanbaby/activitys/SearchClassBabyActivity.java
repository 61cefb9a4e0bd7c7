/*
 * Shows a searchable, letter-indexed list of the class's students passed in by the caller, and
 * lets a tapped student be routed to one of several screens. loadBabies wraps each intent entry in
 * a ClassManagerBabyPack, drops the first two, sorts the rest by getAllFirstLetter and records
 * where each first letter begins for the letter bar. Typing filters by name substring, and cancel
 * brings back the full list. A row tap stores selectedBaby and asks ClassManagerModel to offer
 * functions; the chosen value comes back through functionSelected into dispatchAction. initViews
 * must run before loadBabies, because loadBabies observes the model that initViews creates.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.BabyInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.SearchClassBabyAdapter;
import com.alnolia.kankanbaby.model.ClassManagerModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.data.request.vos.ClassManagerBabyPack;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.widget.LetterListView;
import com.alnolia.preeducation.pepersoninfo.PeSendInvitationActivity;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 搜索班级学员
 */

public class SearchClassBabyActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    private EditText searchEdit;
    private ImageView clearButton;
    private TextView cancelText;
    private TextView letterHint;
    private LetterListView letterList;
    private SearchClassBabyAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Full list after loading, sorted by getAllFirstLetter; filteredBabies is cleared and refilled
     * on every search rather than replaced.
     */
    private ArrayList<ClassManagerBabyPack> allBabies = new ArrayList<>();
    private ArrayList<ClassManagerBabyPack> filteredBabies = new ArrayList<>();
    /**
     * Maps a first letter to the index of its first entry in allBabies; the LinkedHashMap keeps
     * insertion order, which is the sorted order.
     */
    private LinkedHashMap<String, Integer> letterPositions = new LinkedHashMap<>();

    /**
     * Request code under which start launches this screen for a result.
     */
    public static final int REQUEST_SEARCH_BABY = 2064;

    /**
     * Set on each row tap; dispatchAction and applyBabyInfo both act on it.
     */
    private ClassManagerBaby selectedBaby;
    private ClassManagerModel model;

    private void showLetterHint(String letter) {
        // The 2000 ms hide timer is only started when the bubble goes from hidden to visible, so
        // letters chosen within that window change the text but do not extend the timer.
        if (letterHint.getVisibility() == View.GONE) {
            letterHint.setVisibility(View.VISIBLE);
            letterHint.postDelayed(() -> letterHint.setVisibility(View.GONE), 2000);
        }

        letterHint.setText(letter);
        // A letter with no student leaves the list where it is; offset 0 puts the first student of
        // that letter at the top.
        if (letterPositions.containsKey(letter)) {
            Integer position = letterPositions.get(letter);
            if (position == null)
                return;
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Keeps entries whose name contains key as a case-sensitive substring and skips nameless ones;
     * an empty key matches every named entry, because contains("") is true.
     */
    private synchronized void filterBabies(String key) {
        filteredBabies.clear();
        for (ClassManagerBabyPack pbp : allBabies) {
            String name = pbp.getName();
            if (!TextUtils.isEmpty(name) && name.contains(key))
                filteredBabies.add(pbp);
        }
        adapter.updateData(key, filteredBabies);
    }

    /**
     * Turns the action chosen through model.showBabyFunctions into a screen for selectedBaby. Values
     * other than 0 to 4 do nothing.
     */
    private void dispatchAction(int type) {
        switch (type) {
            case 0:
                StartPicAndVideoActivity.start(this, selectedBaby);
                break;
            case 1:
                ReleaseGrowingOneActivity.start(this, selectedBaby);
                break;
            case 2:
                ReleaseEvaluationActivity.start(this, selectedBaby);
                break;
            case 3:
                BabyDynamicActivity.start(this, selectedBaby);
                break;
            case 4:
                PeSendInvitationActivity.start(this, selectedBaby.getName(),
                        String.valueOf(selectedBaby.getId()),
                        String.valueOf(selectedBaby.getAlbumId()),
                        selectedBaby.getTeacherHeadImg());
                break;
        }
    }

    private void loadBabies() {
        ArrayList<ClassManagerBaby> rawData = getIntent().getParcelableArrayListExtra("start_act_data");
        // The "start_act_data" extra must be present, as start puts it; a null list would throw
        // here.
        for (ClassManagerBaby cmb : rawData) {
            ClassManagerBabyPack classManagerBabyPack = new ClassManagerBabyPack(cmb);
            allBabies.add(classManagerBabyPack);
        }
        // Drops the first two entries before sorting, so the list needs at least two; fewer throws
        // IndexOutOfBoundsException.
        allBabies.remove(0);
        allBabies.remove(0);
        Collections.sort(allBabies, (o1, o2) -> o1.getAllFirstLetter().compareTo(o2.getAllFirstLetter()));

        /* 存储字母到位置的映射 */
        for (int i = 0; i < allBabies.size(); i++) {
            ClassManagerBabyPack pack = allBabies.get(i);
            String firstLetter = pack.getFirstLetter();
            // Example: sorted first letters A, A, B give A→0 and B→2, and only rows 0 and 2 get
            // setShowLetter(true), marking where each letter group begins.
            if (!letterPositions.containsKey(firstLetter)) {
                letterPositions.put(firstLetter, i);
                pack.setShowLetter(true);
            }
        }

        /* 进行后续交给model分发 */
        model.functionSelected.observe(this, integer -> {
            // The observer is tied to this activity's lifecycle, and null values are ignored.
            if (integer != null)
                dispatchAction(integer);
        });
    }

    private void bindListeners() {
        // 监听字母导航
        letterList.setOnLetterChangedListener(letter -> showLetterHint(letter));

        cancelText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // 设置搜索逻辑
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only for non-empty text; any edit hides the letter bar,
                // since letterPositions indexes allBabies rather than the filtered list.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                letterList.setVisibility(View.GONE);
                cancelText.setVisibility(View.VISIBLE);
                filterBabies(s.toString());
            }
        });

        // 禁止输入空格
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            // Only input that is exactly one space is dropped (returning "" discards it, null
            // keeps it); a space inside a longer pasted string gets through.
            if (TextUtils.equals(" ", source)) {
                return "";
            }
            return null;
        };
        searchEdit.setFilters(new InputFilter[]{inputFilter});
    }

    private void initViews() {
        model = ViewModelProviders.of(this).get(ClassManagerModel.class);
        PeBackHomeHeadLayout pbhhLayout = findViewById(R.id.pbhh_layout);
        pbhhLayout.setTitle("搜索学员");
        clearButton = findViewById(R.id.iv_clear_up);
        searchEdit = findViewById(R.id.et_view);
        cancelText = findViewById(R.id.tv_cancel);
        letterHint = findViewById(R.id.tv_letter);
        letterList = findViewById(R.id.llv_letter);
        RecyclerView recyclerView = findViewById(R.id.rv_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with allBabies while it is still empty; loadBabies fills that same
        // list afterwards.
        adapter = new SearchClassBabyAdapter(allBabies, this);
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // For request code 1958 the returned BabyInfo is merged into selectedBaby, and the
            // same intent is passed on as this screen's result; data is assumed non-null whenever
            // RESULT_OK arrives.
            if (requestCode == 1958) {
                BabyInfo babyInfo = data.getParcelableExtra("start_act_data");
                if (babyInfo != null) {
                    applyBabyInfo(babyInfo);
                    setResult(RESULT_OK, data);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_class_baby);
        initViews();
        loadBabies();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_up:
                // Clearing the text fires onTextChanged, which filters with an empty key and hides
                // the clear button; the letter bar stays hidden.
                searchEdit.setText("");
                break;
            case R.id.tv_cancel:
                // Brings back the full list and the letter bar but leaves the search text as it
                // is.
                cancelText.setVisibility(View.GONE);
                letterList.setVisibility(View.VISIBLE);
                adapter.updateData("", allBabies);
                break;
            case R.id.cl_search_baby:
                // The row tag holds the adapter position, and the pack is read from the adapter's
                // current list, so a tap in the filtered view maps to the filtered entry.
                int position = (int) v.getTag();
                ClassManagerBabyPack classManagerBabyPack = (ClassManagerBabyPack) adapter.getPacks().get(position);
                selectedBaby = classManagerBabyPack.getCmb();
                // The chosen function returns asynchronously through model.functionSelected to
                // dispatchAction.
                model.showBabyFunctions(this, selectedBaby);
                break;
        }
    }

    /**
     * The list must hold at least two entries, because loadBabies removes two.
     */
    public static void start(Activity activity, ArrayList<ClassManagerBaby> list) {
        Intent intent = new Intent(activity, SearchClassBabyActivity.class);
        intent.putExtra("start_act_data", list);
        activity.startActivityForResult(intent, REQUEST_SEARCH_BABY);
    }

    /**
     * Copies only a non-empty name, head image or birthday and a positive sex; for example, sex 0
     * leaves selectedBaby's sex unchanged.
     */
    private void applyBabyInfo(BabyInfo babyInfo) {
        if (babyInfo == null)
            return;
        if (selectedBaby == null)
            return;

        if (!TextUtils.isEmpty(babyInfo.getName()))
            selectedBaby.setName(babyInfo.getName());
        if (!TextUtils.isEmpty(babyInfo.getTeacherHeadImg()))
            selectedBaby.setTeacherHeadImg(babyInfo.getTeacherHeadImg());
        if (babyInfo.getSex() > 0)
            selectedBaby.setSex(babyInfo.getSex());
        if (!TextUtils.isEmpty(babyInfo.getBirthday()))
            selectedBaby.setBirthday(babyInfo.getBirthday());
    }
}
