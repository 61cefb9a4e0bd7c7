/*
 * Lets the user pick a new class for one child and submits the move to the server. The caller
 * opens it for a result through start with the child id and current class id. onCreate builds the
 * views and adapter first, then readIntent reads the ids and fetches the class list into the list
 * the adapter displays. Row clicks reach onClick, which keeps one selected class, and the save
 * button posts the change and, on success, returns the new class id with RESULT_OK.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.adapter.ClassListAdapter;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

/**
 * 切换班级
 */
public class PeBabyChangeClassActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 0x801;
    /**
     * The adapter holds this same instance, so new data is copied in with clear and addAll rather
     * than by assigning a new list.
     */
    private ArrayList<ManagerClassInfo> classes = new ArrayList<>();
    private RecyclerView classList;
    private ClassListAdapter adapter;
    /**
     * Both ids default to 0 when the starting Intent lacks the extra.
     */
    private int babyId, currentClassId;
    private TextView saveButton;
    /**
     * Stays null until a row is tapped, which submitClassChange checks before sending anything.
     */
    private ManagerClassInfo selectedClass;

    private void readIntent() {
        Intent intent = getIntent();
        babyId = intent.getIntExtra("start_act_data", 0);
        currentClassId = intent.getIntExtra("start_act_data_one", 0);
        // The request is sent only after initViews has created the adapter, since its success
        // callback calls notifyDataSetChanged on it.
        requestClasses();
    }

    private void bindListeners() {
        saveButton.setOnClickListener(v->submitClassChange());
    }

    private void initViews() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("调班");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        saveButton = new TextView(this);
        saveButton.setText("保存");
        saveButton.setTextColor(ContextCompat.getColor(this, R.color.C_00B7FF));
        saveButton.setTextSize(16);
        headLayout.addCustomView(saveButton, layoutParams);
        classList = findViewById(R.id.rv_view);
        classList.setLayoutManager(new LinearLayoutManager(this));
        // The activity serves as the row click listener; onClick expects the clicked view with id
        // cl_class_item to carry an Integer position tag.
        adapter = new ClassListAdapter(this, classes);
        classList.setAdapter(adapter);
        bindListeners();
    }

    private void requestClasses() {
        ApiClient.get("https://api.school.example/infant/teacher/getClasses", new MRequest(), new MCallback() {
            @Override
            public void success(String data) {
                ArrayList<ManagerClassInfo> classInfos = Parsers.getManagerClassList(data);
                // A null parse result leaves the current list untouched, while an empty result
                // clears it.
                if (classInfos != null) {
                    classes.clear();
                    classes.addAll(classInfos);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void submitClassChange() {
        // Without a chosen class no request is sent, and a toast asks the user to choose one.
        if(selectedClass == null){
            KKToast.showText("请选择新的班级", Toast.LENGTH_SHORT);
            return;
        }
        MRequest request = new MRequest();
        request.addParam("babyId", babyId);
        request.addParam("currClassId", currentClassId);
        request.addParam("newClassId", selectedClass.getClassId());
        ApiClient.post("https://api.school.example/infant/baby/changeClass", request, new MCallback() {
            @Override
            public void success(String data) {
                Intent intent = new Intent();
                // The new class id is returned under the same extra key used for input;
                // PeBabyInfoActivity only checks the result code and reloads.
                intent.putExtra("start_act_data", selectedClass.getClassId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_class_item) {
            // The unboxing cast needs an Integer tag, so a view without a tag would throw a
            // NullPointerException here.
            int position = (int) v.getTag();
            // Clears only the first selected entry, relying on this method leaving at most one
            // entry selected.
            for (ManagerClassInfo info : classes) {
                if (info.isSelect()) {
                    info.setSelect(false);
                    break;
                }
            }
            selectedClass = classes.get(position);
            selectedClass.setSelect(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pe_baby_change_class);
        initViews();
        readIntent();
    }

    /**
     * Opens the screen for a result so the caller can match REQUEST_CODE in onActivityResult.
     */
    public static void start(Activity activity, int babyId, int classId) {
        Intent intent = new Intent(activity, PeBabyChangeClassActivity.class);
        intent.putExtra("start_act_data", babyId);
        intent.putExtra("start_act_data_one", classId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
