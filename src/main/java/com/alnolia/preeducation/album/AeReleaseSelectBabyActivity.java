/*
 * Lets the user pick babies from the teacher's classes and returns the chosen ones to the caller.
 * Babies from every class in the server response go into allBabies. Those whose ids the caller
 * passed in are pre-ticked. Search fills filteredBabies with the same objects, so ticks made while
 * filtering stay on the master entries. Save gathers every ticked baby from allBabies and returns
 * the list with RESULT_OK under start_act_data.
 */
package com.alnolia.preeducation.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.alnolia.child.vos.AeReleaseSelectBaby;
import com.alnolia.child.vos.TeacherDetail;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.album.adapter.BabySelectAdapter;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

public class AeReleaseSelectBabyActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    /**
     * Request code used by start and matched in AeReleaseActivity.onActivityResult.
     */
    public static final int REQUEST_SELECT_BABY = 2057;

    private EditText searchInput;


    private BabySelectAdapter babyListAdapter;

    private TextView saveText;

    /**
     * Master list. The adapter starts on this instance, and the save action reads selections from
     * it.
     */
    private ArrayList<AeReleaseSelectBaby> allBabies = new ArrayList<>();
    /**
     * Ids from the caller, in string form. When the extra is absent this is null and nothing is
     * pre-ticked.
     */
    private ArrayList<String> intentBabyIds;


    /**
     * Rebuilt on each search and handed to the adapter in place of allBabies.
     */
    private ArrayList<AeReleaseSelectBaby> filteredBabies = new ArrayList<>();

    /**
     * Matching is a case-sensitive substring test on the nickname. For example, "An" matches
     * "Anna" but not "anna". Babies with an empty nickname never match.
     */
    private void filterBaby(String input) {
        filteredBabies.clear();
        for (AeReleaseSelectBaby baby : allBabies) {
            String nickname = baby.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                if (nickname.contains(input)) {
                    filteredBabies.add(baby);
                }
            }
        }
        babyListAdapter.setBabies(filteredBabies);

    }

    private void loadIntentData() {
        intentBabyIds = getIntent().getStringArrayListExtra("start_act_data");
        requestTeacherDetail();
    }

    private void bindListeners() {
        saveText.setOnClickListener(this);
        // Filtering runs only on the search key. A blank query shows a hint and leaves the current
        // list as it is.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchString = searchInput.getText().toString().trim();
                if (searchString.length() > 0) {
                    filterBaby(searchString);
                } else {
                    KKToast.showText("请输入要搜索的宝贝名称", 0);
                }
                return true;
            }
            return false;
        });

        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box puts the full list back; typing alone never filters.
                int length = s.toString().length();
                if (length == 0) {
                    babyListAdapter.setBabies(allBabies);
                }
            }
        });
    }


    private void initViews() {
        PeBackHomeHeadLayout backHomeHeadLayout = findViewById(R.id.pbhh_layout);
        backHomeHeadLayout.setTitle("选择宝贝");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saveText = new TextView(this);
        saveText.setText("保存");
        saveText.setTextColor(ContextCompat.getColor(this, R.color.C_00B7FF));
        saveText.setTextSize(16f);
        backHomeHeadLayout.addCustomView(saveText, layoutParams);


        searchInput = findViewById(R.id.et_view);
        RecyclerView list = findViewById(R.id.rv_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        babyListAdapter = new BabySelectAdapter(this, allBabies);
        list.setAdapter(babyListAdapter);

        bindListeners();

    }

    /**
     * Only success is handled. If the response does not parse, no babies are loaded.
     */
    private void requestTeacherDetail() {
        MRequest params = new MRequest();
        params.addParam("version", "2.2");

        ApiClient.get("https://api.kids-album.example/infant/teacher/getTeacherDetail", params, new MCallback() {
            @Override
            public void success(String result) {
                TeacherDetail teacherDetailInfo = Parsers.getTeacherDetailInfo(result);
                if (teacherDetailInfo != null) {
                    loadBabies(teacherDetailInfo);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The tag is the item's position in the adapter's current list, which is filteredBabies
        // after a search. Toggling changes the shared object, so the master list sees it too.
        if (v.getId() == R.id.cl_baby_item) {
            int index = (int) v.getTag();
            AeReleaseSelectBaby baby = babyListAdapter.getBaby(index);
            baby.setSelelct(!baby.isSelelct());
            babyListAdapter.notifyDataSetChanged();
        } else if (v == saveText) {
            // Ticked babies hidden by a filter are included. An empty list is still returned with
            // RESULT_OK.
            ArrayList<AeReleaseSelectBaby> selectList = new ArrayList<>();
            for (AeReleaseSelectBaby baby : allBabies) {
                if (baby.isSelelct()) {
                    selectList.add(baby);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("start_act_data", selectList);
            setResult(RESULT_OK, intent);
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ae_release_select_baby);
        // initViews must run first, because the request's callback notifies the adapter created
        // there.
        initViews();
        loadIntentData();
    }


    public static void start(Activity activity, ArrayList<String> selectedData) {
        Intent intent = new Intent(activity, AeReleaseSelectBabyActivity.class);
        intent.putExtra("start_act_data", selectedData);
        activity.startActivityForResult(intent, REQUEST_SELECT_BABY);
    }

    /**
     * Flattens the babies of every class in order and appends them to allBabies. A baby listed
     * under two classes yields two entries. Ids are compared in string form to match
     * intentBabyIds.
     */
    private void loadBabies(TeacherDetail teacherDetailInfo) {
        for (TeacherDetail.ClassesBean detailClass : teacherDetailInfo.getClasses()) {
            for (TeacherDetail.ClassesBean.BabysBean baby : detailClass.getBabys()) {
                AeReleaseSelectBaby selectBaby = new AeReleaseSelectBaby(baby);
                if (intentBabyIds != null) {
                    String babyId = String.valueOf(selectBaby.getBabyId());
                    if (intentBabyIds.contains(babyId)) {
                        selectBaby.setSelelct(true);
                    }
                }
                allBabies.add(selectBaby);
            }

        }
        babyListAdapter.notifyDataSetChanged();
    }
}
