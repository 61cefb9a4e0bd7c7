/*
 * Shows an invitation code for a baby's parents and shares a mini-program card that carries it.
 * onCreate binds the views, then readExtras stores babyId, albumId and the fourth extra, fills in
 * the description and requests a code. On success the code is kept in inviteCode and shown.
 * Tapping the code copies inviteCode to the clipboard, and tapping the bind frame fetches share
 * parameters for that code and passes them to ShareUtil.shareWXmin along with the icon from
 * avatarResId. inviteCode is the state these three paths share, and it stays null until the first
 * request succeeds.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.child.vos.InvitationParentMinApp;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ShareUtil;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.text.MessageFormat;

public class PeSendInvitationActivity extends KankanBaseStartupActivity {
    /**
     * Both start overloads launch with this code, so the caller's onActivityResult can recognise
     * the return.
     */
    public static final int REQUEST_CODE = 2054;
    private TextView desView;
    private String inviteCode;
    private TextView codeView;
    private String babyId;
    private String albumId;
    private String gender;

    private void requestInviteCode() {
        MRequest request = new MRequest();
        // The inviter id comes from the request object itself, not from the intent extras.
        request.addParam("inviter", request.getUserId());
        request.addParam("babyId", babyId);
        request.addParam("albumId", albumId);
        request.addParam("requestSource", 1);
        request.addParam("permission", 1);
        ApiClient.get("https://infant-api.example/infant/user/createInviteCode", request, new MCallback() {
            @Override
            public void success(String result) {
                // The field is assigned before the check. On an empty parse it holds that empty
                // value, a toast is shown, and codeView keeps its previous text.
                inviteCode = Parsers.getInvitationCode(result);
                if (TextUtils.isEmpty(inviteCode)) {
                    KKToast.showText("数据异常", Toast.LENGTH_SHORT);
                    return;
                }
                codeView.setText(inviteCode);
            }
        });
    }

    private void readExtras() {
        Intent intent = getIntent();
        String babyName = intent.getStringExtra("start_act_data");
        babyId = intent.getStringExtra("start_act_data_one");
        albumId = intent.getStringExtra("start_act_data_two");
        gender = intent.getStringExtra("start_act_data_three");
        // MessageFormat puts babyName in place of {0}. A missing name is formatted as the text
        // "null".
        desView.setText(MessageFormat.format("快来邀请{0}的家长一起关注TA的成长吧~", babyName));
        // 请求邀请码
        requestInviteCode();
    }

    private void bindViews() {
        PeBackHomeHeadLayout backHomeHeadLayout = findViewById(R.id.pbhh_layout);
        backHomeHeadLayout.setTitle("发送邀请");

        desView = findViewById(R.id.tv_invitation_des);
        codeView = findViewById(R.id.tv_invitation_code);
        FrameLayout flBind = findViewById(R.id.fl_bind);
        // Sharing goes through a second request keyed by the current inviteCode, so it depends on
        // the code request having succeeded.
        flBind.setOnClickListener(v -> fetchInviteParam());

        codeView.setOnClickListener(v -> {
            ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies inviteCode as it stands at tap time, which is null before the code request
            // succeeds. No confirmation is shown.
            ClipData clip = ClipData.newPlainText("Label", inviteCode);
            manager.setPrimaryClip(clip);
        });
    }

    private void fetchInviteParam() {
        MRequest request = new MRequest();
        request.addParam("inviteCode", inviteCode);
        request.addParam("babyId", babyId);
        ApiClient.get("https://infant-api.example/infant/dynamic/getInviteParamApp", request, new MCallback() {
            @Override
            public void success(String result) {
                InvitationParentMinApp parentMinApp = Parsers.getInvitationParentMinApp(result);
                // A null parse shares nothing and shows no message.
                if (parentMinApp != null) {
                    shareMiniApp(parentMinApp);
                }
            }
        });
    }

    public int avatarResId() {
        // An absent extra gets the placeholder. Only the exact string "2" selects
        // the girl icon; every other value gets the placeholder.
        if ("2".equals(gender)) {
            return R.drawable.default_girl_icon;
        }
        return R.drawable.icon_placeholder_head;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pe_send_invitation);
        // bindViews must come first, because readExtras writes desView and its callback writes
        // codeView.
        bindViews();
        readExtras();
    }

    /**
     * The fourth argument is stored under "start_act_data_three". readExtras reads that key into
     * gender, which avatarResId compares with "2".
     */
    public static void start(Activity context, String babyName, String babyId, String albumId, String portrait) {
        Intent intent = new Intent(context, PeSendInvitationActivity.class);
        intent.putExtra("start_act_data", babyName);
        intent.putExtra("start_act_data_one", babyId);
        intent.putExtra("start_act_data_two", albumId);
        intent.putExtra("start_act_data_three", portrait);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Starting through the fragment delivers the result to that fragment's onActivityResult
     * instead of the host activity's.
     */
    public static void start(Fragment fragment, String babyName, String babyId, String albumId, String portrait) {
        Intent intent = new Intent(fragment.getContext(), PeSendInvitationActivity.class);
        intent.putExtra("start_act_data", babyName);
        intent.putExtra("start_act_data_one", babyId);
        intent.putExtra("start_act_data_two", albumId);
        intent.putExtra("start_act_data_three", portrait);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    private void shareMiniApp(InvitationParentMinApp parentMinApp){

        // The icon resource passed here is the one avatarResId picks from the fourth start extra.
        ShareUtil.shareWXmin(parentMinApp, null, avatarResId());
    }
}
