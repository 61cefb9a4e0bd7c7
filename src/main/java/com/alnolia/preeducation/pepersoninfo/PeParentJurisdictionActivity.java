/*
 * Lets the user pick one permission level for a parent of a baby. The current level, user id and
 * baby id arrive as int extras. The list of levels is fetched from the server, and the entry whose
 * value matches the current level is marked. Row taps arrive in onClick with the row position as
 * the tag and move the single mark. Save with no tap just finishes; otherwise a confirm dialog
 * leads to a POST, and the chosen ParentPermissions is returned with RESULT_OK.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.alnolia.child.vos.ParentPermissions;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.preeducation.pepersoninfo.adapter.ParentPermissionAdapter;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

/**
 * Description : 亲的权限
 */

public class PeParentJurisdictionActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    /**
     * Each int goes under its own key and defaults to 0 when initData reads it back.
     */
    public static void start(Activity context, int permissions, int userId, int babyId) {
        Intent intent = new Intent(context, PeParentJurisdictionActivity.class);
        intent.putExtra("start_act_data", permissions);
        intent.putExtra("start_act_data_one", userId);
        intent.putExtra("start_act_data_two", babyId);
        context.startActivityForResult(intent, REQUEST_PERMISSION);
    }

    public static final int REQUEST_PERMISSION = 2050;
    private PeBackHomeHeadLayout headLayout;
    private TextView saveView;
    private RecyclerView recyclerView;
    private int initialPermission, userId, babyId;
    private ParentPermissionAdapter permissionAdapter;
    private ArrayList<ParentPermissions> permissionList = new ArrayList<>();

    private void initData() {
        Intent intent = getIntent();
        initialPermission = intent.getIntExtra("start_act_data", 0);
        userId = intent.getIntExtra("start_act_data_one", 0);
        babyId = intent.getIntExtra("start_act_data_two", 0);

        loadPermissions();
    }

    private void bindSaveListener() {
        saveView.setOnClickListener(v -> {
            // selected is set only by a tap in onClick, so the entry pre-marked from the current
            // level does not count. Save without a tap leaves with no request and no result.
            if (selected == null) {
                finish();
                return;
            }

            showConfirmDialog();
        });
    }

    private void initViews() {
        headLayout = (PeBackHomeHeadLayout) findViewById(R.id.pbhh_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The Save text is built in code and added to the header. Its size of 16 is in scaled
        // pixels, the unit setTextSize(float) uses.
        saveView = new TextView(this);
        saveView.setText("保存");
        saveView.setTextColor(ContextCompat.getColor(this, R.color.C_00B7FF));
        saveView.setTextSize(16);
        headLayout.addCustomView(saveView, params);

        recyclerView = (RecyclerView) findViewById(R.id.rv_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this activity, which is the View.OnClickListener whose onClick
        // handles row taps with id cl_permissions.
        permissionAdapter = new ParentPermissionAdapter(this, permissionList);
        recyclerView.setAdapter(permissionAdapter);

        headLayout.setTitle("权限");
        bindSaveListener();
    }

    private void loadPermissions() {
        MRequest request = new MRequest();
        ApiClient.get("https://infant-api.example/infant/user/getPermissions", request, new MCallback(){
            @Override
            public void success(String data) {
                ArrayList<ParentPermissions> permissions = Parsers.getParentPermission(data);
                if (permissions == null) {
                    return;
                }

                for (ParentPermissions item : permissions) {
                    // Values are compared as strings. For example, an initial permission of 2
                    // marks the item whose value is "2", and the default 0 from a missing extra
                    // matches only an item whose value is "0".
                    if (TextUtils.equals(item.getValue(), String.valueOf(initialPermission))) {
                        item.setSelect(true);
                    }
                }

                // The list is refilled in place because the adapter holds this same ArrayList; a
                // null parse result leaves the current list.
                permissionList.clear();
                permissionList.addAll(permissions);

                permissionAdapter.notifyDataSetChanged();
            }
        });

    }

    private void showConfirmDialog() {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(this);
        builder.setTitle("确定修改权限?");
        builder.setRightText("确定");
        builder.setLeftTextDeprecated("取消");
        builder.setListener(btnClicked -> updatePermission(btnClicked));
        builder.create().show();
    }

    public void updatePermission(int btnId) {
        // Only button index 0 of the confirm dialog sends the update. The new level sent is the
        // selected item's value string.
        if (btnId != 0) {
            return;
        }

        MRequest request = new MRequest();
        request.addParam("userId", userId);
        request.addParam("babyId", babyId);
        request.addParam("permissions", selected.getValue());
        ApiClient.post("https://infant-api.example/infant/user/updateUserBabyRelation", request, new MCallback(){
            @Override
            public void success(String data) {
                Intent intent = new Intent();
                // The whole selected ParentPermissions goes back under "start_act_data", where the
                // parent info screen reads its value and name.
                intent.putExtra("start_act_data", selected);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private ParentPermissions selected;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_permissions:
                // The row position comes from the view's tag. Clearing every item before marking
                // one leaves exactly one row selected.
                Integer position = (Integer) v.getTag();
                for (ParentPermissions item : permissionList) {
                    item.setSelect(false);
                }
                selected = permissionList.get(position);
                selected.setSelect(true);

                permissionAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pe_parent_jurisdiction);
        initViews();
        // initData runs after initViews because the request callback writes into the adapter
        // created there.
        initData();
    }
}
