/*
 * Shows one parent entry passed in as a ParentInfo and lets the user call or copy the phone
 * number, change the relation, change permissions, or remove the parent. The phone number is
 * masked unless the identity is 爸爸 or 妈妈, and the masked form blocks the call dialog. Relation and
 * permission changes come back through onActivityResult and update both the ParentInfo and the
 * labels. Removal posts to the server after confirmation and finishes with RESULT_OK.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.child.vos.ParentInfo;
import com.alnolia.child.vos.ParentPermissions;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

/**
 * Description : 亲的信息
 */

public class PeParentInfoActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    /**
     * The ParentInfo goes under "start_act_data", which initData reads back with
     * getParcelableExtra.
     */
    public static void start(Activity context, ParentInfo info) {
        Intent intent = new Intent(context, PeParentInfoActivity.class);
        intent.putExtra("start_act_data", info);
        context.startActivityForResult(intent, REQUEST_PARENT_INFO);

    }

    public static final int REQUEST_PARENT_INFO = 2051;

    private CircleImageView avatarView;
    private TextView nameView, phoneView, identityView, permissionView;
    private FrameLayout exitView;
    private ParentInfo parentInfo;

    /**
     * Holds the text shown in the phone view, masked or not. The call dialog, dialing and copying
     * all use this value rather than the number in parentInfo.
     */
    private String mobile = "";
    private void removeFromBaby(int btnId) {
        // Only button index 0 of the confirm dialog sends the removal; any other index does
        // nothing. On success the screen ends with RESULT_OK and no data.
        if (btnId != 0) {
            return;
        }
        MRequest request = new MRequest();
        request.addParam("userId", parentInfo.getUserId());
        request.addParam("babyId", parentInfo.getBabyId());
        ApiClient.post("https://infant-api.example/infant/user/removeUserFromBaby", request, new MCallback(){
            @Override
            public void success(String data) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void copyPhone() {
        try {
            // Uses the application context for the clipboard service. A null manager skips both
            // the copy and the toast, and any exception is printed and swallowed.
            ClipboardManager cbm = (ClipboardManager) PhoneKankanApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cbm != null) {
                cbm.setPrimaryClip(ClipData.newPlainText("Label", mobile));
                KKToast.showText("号码复制成功", Toast.LENGTH_SHORT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // parentInfo is read before anything else because every later line and each click handler
        // reads from it.
        parentInfo = intent.getParcelableExtra("start_act_data");

        GlideUtils.loadCircle(this, parentInfo.getHeadImg(), avatarView);

        nameView.setText(parentInfo.getNickname());

        mobile = parentInfo.getMobile();
        String identity = parentInfo.getIdentity();
        // Masking applies to every identity other than 爸爸 and 妈妈, including a null one, and only
        // to an 11-character number. The result is characters 0–2, then "****", then characters
        // 7–10, so it is still 11 characters long. Numbers of other lengths are shown as they are.
        if (!(TextUtils.equals(identity, "爸爸") || TextUtils.equals(identity, "妈妈"))){
            if (mobile != null && mobile.length() == 11) {
                String subSequence = mobile.substring(0, 3) + "****" +
                        mobile.substring(7);
                mobile = subSequence;
            }
        }

        phoneView.setText(mobile);

        identityView.setText(identity);
        permissionView.setText(parentInfo.getPermissionsName());

    }

    private void bindClickListeners(){
        phoneView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        identityView.setOnClickListener(this);
        permissionView.setOnClickListener(this);
    }

    private void initViews() {
        ((PeBackHomeHeadLayout) findViewById(R.id.pbhh_layout)).setTitle("亲的信息");
        avatarView = (CircleImageView) findViewById(R.id.civ_view);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        identityView = (TextView) findViewById(R.id.tv_next_one);
        permissionView = (TextView) findViewById(R.id.tv_next_two);
        exitView = (FrameLayout) findViewById(R.id.fl_exit);

        bindClickListeners();
    }

    private void showCallDialog() {
        IosThreeOptionDialog dialog = new IosThreeOptionDialog(this);
        // Index 1 dials and index 2 copies. Both use the mobile field, which onClick has already
        // checked is not masked.
        dialog.setTexts(new String[]{"拨打" + mobile, "复制电话号码"});
        dialog.setOneTextColor(0xFF007AFF);
        dialog.setTwoTextColor(0xFF007AFF);
        dialog.setListener(index -> {
            if (index == 1) {
                dialPhone(mobile);
            } else if (index == 2) {
                copyPhone();
            }
        });
        dialog.show();
    }

    private void showExitDialog() {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(this);
        builder.setTitle("确定移出相册?");
        builder.setLeftTextDeprecated("取消");
        builder.setRightText("确认");
        // Passes the pressed button index straight to removeFromBaby, which acts only on 0.
        builder.setListener(btnClicked -> removeFromBaby(btnClicked));
        IosAlertDialog iosAlertDialog = builder.create();
        iosAlertDialog.show();
    }

    public void dialPhone(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // The permission value is a numeric string, converted with Integer.valueOf before it
            // is stored in parentInfo. This branch updates the label but does not set a result for
            // the caller.
            if (requestCode == PeParentJurisdictionActivity.REQUEST_PERMISSION) {
                if (data == null) return;
                ParentPermissions permissions = data.getParcelableExtra("start_act_data");
                parentInfo.setPermissions(Integer.valueOf(permissions.getValue()));
                parentInfo.setPermissionsName(permissions.getName());
                permissionView.setText(permissions.getName());
            } else if (requestCode == 2052) {
                // 修改关系返回
                if (data == null) return;
                String identity = data.getStringExtra("start_act_data");
                parentInfo.setIdentity(identity);
                identityView.setText(identity);

                // Unlike the permission branch, this marks the screen's result as OK, and that
                // result stands when the user later leaves.
                setResult(RESULT_OK);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                // A null or masked number blocks the call dialog. Only 爸爸 and 妈妈 entries, or
                // numbers that are not 11 characters long, can be called or copied.
                if (mobile == null || mobile.contains("****")) {
                    return;
                }
                showCallDialog();
                break;
            case R.id.fl_exit:
                showExitDialog();
                break;
            case R.id.tv_next_one:
                PeSelectRelationActivity.start(this, parentInfo.getUserId(), parentInfo.getBabyId());
                break;
            case R.id.tv_next_two:
                PeParentJurisdictionActivity.start(this, parentInfo.getPermissions(), parentInfo.getUserId(), parentInfo.getBabyId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pe_parent_info);

        initViews();
        // initData must follow initViews because it writes into the views looked up there.
        initData();
    }
}
