/*
 * Settings screen that shows the app version, opens the user agreement and privacy policy in a web
 * fragment host, starts an update check and handles logout. onCreate inflates the layout first and
 * then wires each clickable row to the single onClick switch. Logout asks for confirmation, then
 * posts a login-log record, clears the session, closes all activities and returns to the login
 * screen.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.child.base.ChildBaseActivity;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.phone.BaseWebFragment;
import com.alnolia.phone.KankanToolbarFragmentActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.update.UpdateManager;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.Util;

public class TeacherSetActivity extends ChildBaseActivity implements View.OnClickListener {

    private DialogViewModel viewModel;

    /**
     * Convenience launcher that needs only a Context and passes no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TeacherSetActivity.class);
        context.startActivity(starter);
    }

    private void initViews() {
        // The view model is scoped to this activity and is used later to show the logout
        // confirmation dialog.
        viewModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        findViewById(R.id.tv_exit_login).setOnClickListener(this);
        TextView versionView = findViewById(R.id.tv_version);
        // Prefixes the local version name with "v", so a version name of 1.4.0 is shown as v1.4.0.
        versionView.setText(String.format("v%s", Util.getLocalVersionName(this)));
        findViewById(R.id.tv_user_ment).setOnClickListener(this);
        findViewById(R.id.tv_user_private).setOnClickListener(this);
        findViewById(R.id.tv_check_update).setOnClickListener(this);
    }

    /**
     * 上传用户登入登出日志
     */
    public void uploadLoginLog() {
        // Posts a log entry with type 1 and userStatus 0 for the current user id. No result
        // callback is given, so the outcome is ignored.
        MRequest baseRequest = new MRequest();
        baseRequest.addParam("userId", baseRequest.getUserId());
        baseRequest.addParam("type", 1);
        baseRequest.addParam("userStatus", 0);
        ApiClient.post("https://api.nursery.example/userloginlog/add/log", baseRequest, null, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit_login:
                // When no user is logged in, the tap does nothing.
                if (UserManager.getInstance().isLoggedIn()) {
                    viewModel.showOptionAlertDialog(this, "是否注销当前登录", "取消", "确定", dialog -> {
                        // The log request is built before logout runs, so it reads the user id
                        // while the session is still active.
                        uploadLoginLog();
                        UserManager.getInstance().logout();
                        KKToast.showText(getString(R.string.sign_out_success), Toast.LENGTH_SHORT);
                        // All open activities are finished first, so the login screen started next
                        // is left as the only one.
                        PhoneKankanApplication.instance.finishAllActivities();
                        startActivity(new Intent(this, UserActivity.class));
                    });
                }
                break;
            case R.id.tv_user_ment:
                // The agreement and policy rows reuse the same host activity. The extras tell it
                // which page to load, what toolbar title to show and which fragment class to
                // instantiate.
                Intent intent = new Intent(this, KankanToolbarFragmentActivity.class);
                intent.putExtra("request_web_url",
                        "https://web.nursery.example/agreement");
                intent.putExtra("web_title", "用户协议");
                intent.putExtra("intent_fragment_name",
                        BaseWebFragment.class.getName());
                startActivity(intent);
                break;
            case R.id.tv_user_private:
                Intent intent2 = new Intent(this, KankanToolbarFragmentActivity.class);
                intent2.putExtra("request_web_url",
                        "https://web.nursery.example/policy");
                intent2.putExtra("web_title", "隐私政策");
                intent2.putExtra("intent_fragment_name",
                        BaseWebFragment.class.getName());
                startActivity(intent2);
                break;
            case R.id.tv_check_update:
                // A fresh UpdateManager is built on every tap.
                new UpdateManager(this).checkUpdate(true);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.activity_teacher_set);
        initViews();
    }
}
