/*
 * Lets a user choose their relation to a baby and save it to the server. onCreate builds the
 * header with a save button and the list, then readIntent takes userId and babyId and fetches the
 * allowed identity strings into the shared relations list. Tapping a row marks it selected in the
 * adapter. Tapping the position one past the end opens free-text input, whose RESULT_OK under 2053
 * appends that text and selects it. Save opens a confirmation dialog. Its item 0 posts the
 * selection with both ids, and on success the selection is returned with RESULT_OK under
 * "start_act_data" to whoever started this screen with REQUEST_CODE.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.adapter.RelationAdapter;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

public class PeSelectRelationActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    /**
     * start passes this code to startActivityForResult, so callers match their onActivityResult
     * against it.
     */
    public static final int REQUEST_CODE = 2052;
    private int userId;
    private int babyId;
    private RelationAdapter adapter;
    private ArrayList<String> relations = new ArrayList<>();

    /**
     * item is the index the dialog listener reports. Only 0 sends the update, and any other value
     * does nothing.
     */
    private void saveRelation(int item) {
        switch (item) {
            case 0:

                MRequest request = new MRequest();
                // The selection is read at send time and read again on success, so the returned
                // value is whatever the adapter holds when the response arrives.
                request.addParam("identity", adapter.getSelectedRelation());
                request.addParam("userId", userId);
                request.addParam("babyId", babyId);
                ApiClient.post("https://infant-api.example/infant/user/updateUserBabyRelation", request, new MCallback() {
                    @Override
                    public void success(String result) {
                        KKToast.showText("保存成功", Toast.LENGTH_SHORT);
                        Intent data = new Intent();
                        data.putExtra("start_act_data", adapter.getSelectedRelation());
                        // setResult must come before finish, or the caller gets no data.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });

                break;
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Missing extras fall back to 0 for both ids.
        userId = intent.getIntExtra("start_act_data", 0);
        babyId = intent.getIntExtra("start_act_data_one", 0);
        // Called from here so the fetch starts only after the ids are read, and after initViews
        // has created the adapter that the callback notifies.
        loadIdentities();
    }

    private void initViews() {
        PeBackHomeHeadLayout backHomeHeadLayout = findViewById(R.id.pbhh_layout);
        backHomeHeadLayout.setTitle("关系");
        // -2 is the value of WRAP_CONTENT, so the save text is sized to its content in both
        // directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);

        TextView tvSave = new TextView(this);
        tvSave.setText("保存");
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.C_00B7FF));
        // The single-argument setTextSize takes the size in sp.
        tvSave.setTextSize(16);

        backHomeHeadLayout.addCustomView(tvSave, params);

        RecyclerView rvView = findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelationAdapter(this, relations);
        rvView.setAdapter(adapter);

        // Save does not post directly. It goes through the confirmation dialog, whose listener
        // then calls saveRelation.
        tvSave.setOnClickListener(v -> showRelationDialog());
    }

    private void loadIdentities() {
        MRequest request = new MRequest();
        ApiClient.get("https://infant-api.example/infant/user/getIdentitys", request, new MCallback() {
            @Override
            public void success(String result) {
                // A null parse leaves the current rows as they are. A non-null result replaces
                // them entirely.
                ArrayList<String> relations1 = Parsers.getStringList(result);
                if (relations1 != null) {
                    relations.clear();
                    relations.addAll(relations1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void showRelationDialog() {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(this);
        builder.setRightText("确定");
        builder.setLeftTextDeprecated("取消");
        builder.setTitle("确定修改亲人关系?");
        // The dialog passes the index of the tapped button, which saveRelation switches on.
        builder.setListener(this::saveRelation);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2053:
                    // Without data there is no text to add, so the list is left untouched.
                    if (data == null) {
                        return;
                    }
                    String relation = data.getStringExtra("start_act_data");
                    // Appending grows the list, which moves the one-past-the-end input position.
                    // With 3 relations it moves from 3 to 4 after one custom entry.
                    relations.add(relation);
                    adapter.setSelectedRelation(relation);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_relation) {
            int pos = (int) v.getTag();
            // Tags 0 to size minus 1 index real relations. A tag equal to size stands for the
            // extra input position. With 3 relations, tags 0 to 2 select and tag 3 opens the input
            // screen, which avoids indexing past the list.
            if (pos == relations.size()) {
                PeInputTextActivity.start(this, "自定义亲人关系", "请输入您和宝贝的关系");
                return;
            }
            String relation = relations.get(pos);
            adapter.setSelectedRelation(relation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pe_select_relation);
        initViews();
        // readIntent comes after initViews because its fetch callback uses the adapter.
        readIntent();
    }

    public static void start(Activity context, int userId, int babyId) {
        Intent intent = new Intent(context, PeSelectRelationActivity.class);
        intent.putExtra("start_act_data", userId);
        // The keys match those read in readIntent: userId under "start_act_data" and babyId under
        // "start_act_data_one".
        intent.putExtra("start_act_data_one", babyId);
        context.startActivityForResult(intent, REQUEST_CODE);
    }
}
