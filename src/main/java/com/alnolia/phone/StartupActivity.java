/*
 * Launch screen that lets the user into the app only after privacy consent and three runtime
 * permissions, then runs the application's two init phases and after 1.5 seconds opens either the
 * main screen or the login screen. Control runs onCreate, showPrivacyDialog, checkPermissions,
 * then either scheduleEnter directly or askPermissions, requestPermissions and
 * onRequestPermissionsResult before reaching scheduleEnter and finally goToMainOrLogin. Consent is
 * stored in shared preferences, so later launches go straight to the permission check. Refusing
 * consent finishes the activity, and refusing permissions leads to a confirm dialog that either
 * asks again or ends the process.
 */
package com.alnolia.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.activitys.PrivatePolicyActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.dialogs.PermissionDialog;
import com.alnolia.phone.jpush.JPushManager;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.KanKanDialog;
import com.alnolia.phone.util.XLLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import ui.window.statusbar.StatusBarHelper;

public class StartupActivity extends Activity {

    private static final String TAG = "StartupActivity";

    /**
     * Picks the next screen from the login state held by UserManager, then finishes this activity
     * so that Back from the next screen does not return to the splash.
     */
    private void goToMainOrLogin() {

        boolean loggedIn = UserManager.getInstance().isLoggedIn();
        Intent intent;
        if (loggedIn) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, UserActivity.class);
        }
        startActivity(intent);
        this.finish();
    }

    /**
     * Makes sure both application init phases have run before navigation, then waits 1.5 seconds
     * on the UI thread and calls goToMainOrLogin.
     */
    private void scheduleEnter() {
        // The static flags skip work already done, and firstInit and secondInit also check them,
        // so repeated calls are harmless.
        if (!PhoneKankanApplication.firstInitDone) {
            PhoneKankanApplication.instance.firstInit();
        }
        if (!PhoneKankanApplication.secondInitDone) {
            PhoneKankanApplication.instance.secondInit();
        }
        // The delay is posted on the root view, so the callback runs on the main thread after 1500
        // ms.
        findViewById(R.id.fl_start_up).postDelayed(this::goToMainOrLogin, 1500);
    }

    /**
     * The same string is used as both the preferences file name and the key, and false is the
     * default, so a fresh install always sees the dialog.
     */
    private void showPrivacyDialog() {
        SharedPreferences sharedPreferences = getSharedPreferences("kk_private_dialog", Context.MODE_PRIVATE);
        boolean isAgreed = sharedPreferences.getBoolean("kk_private_dialog", false);
        if (isAgreed) {
            checkPermissions();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_private_info, null);
            buildPrivacyText(view.findViewById(R.id.tv_content));
            KanKanDialog.Builder builder = new KanKanDialog.Builder(this);
            builder.setContentView(view);
            // Declining closes only this activity, and nothing is saved, so the dialog appears
            // again on the next launch.
            builder.setNegativeButton("不同意", (dialog, which) -> {
                finish();
            });
            builder.setPositiveButton("同意", (dialog, which) -> {
                // Agreement is saved asynchronously with apply() before the permission check, so
                // later launches skip the dialog.
                sharedPreferences.edit().putBoolean("kk_private_dialog", true).apply();
                checkPermissions();
            });
            KanKanDialog dialog = builder.create();
            // Back and outside taps cannot dismiss the dialog, so the user must press one of its
            // two buttons to move on.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Shows a startup logo whose address is stored elsewhere in the "kk_start_up_logo"
     * preferences, passing a bundled drawable to GlideUtils as the fallback resource.
     */
    private void loadStartupLogo() {
        SharedPreferences preferences = getSharedPreferences("kk_start_up_logo", MODE_PRIVATE);
        String imgUrl = preferences.getString("kk_start_up_logo", "");
        ImageView imageView = findViewById(R.id.iv_start_up_logo);
        GlideUtils.loadImage(this, imgUrl, imageView, R.drawable.icon_start_up_bottom_log_default);
    }

    /**
     * Enters at once only when all three permissions (phone state, external write, external read)
     * are already granted, otherwise it starts the explanation and request flow.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(StartupActivity.this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(StartupActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(StartupActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
        ) {
            scheduleEnter();
        } else {
            askPermissions();
        }
    }

    /**
     * Modal dialog shown after a refusal: Cancel reopens the explanation dialog, creating a loop
     * until the user grants or gives up, and Confirm finishes the activity and then terminates the
     * process with exit code 0.
     */
    private void showPermissionDeniedDialog() {
        KanKanDialog.Builder builder = new KanKanDialog.Builder(StartupActivity.this);
        builder.setMessage("不开启存储权限或手机权限将会关闭应用,确定不开启吗？");
        builder.setNegativeButton("取消", (dialog, which) -> {
            askPermissions();
        });
        builder.setPositiveButton("确认", (dialog, which) -> {
            closeActivity();
            System.exit(0);
        });
        KanKanDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows an explanation dialog first; its negative result goes to the refusal dialog, and any
     * other result asks the system for the same three permissions with request code 1.
     */
    private void askPermissions() {
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.setListener(result -> {
            if (result == DialogInterface.BUTTON_NEGATIVE) {
                showPermissionDeniedDialog();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        });
        permissionDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent with light-mode icons before the layout is set, so
        // the splash can draw behind it.
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Log.d(TAG, "onCreate start");
        setContentView(R.layout.startup);
        loadStartupLogo();

        // Fallback that publishes the application object and context if the application's own
        // onCreate has not, because firstInit and createVideoCache read appContext.
        if (PhoneKankanApplication.instance == null) {
            PhoneKankanApplication.instance = (PhoneKankanApplication) this.getApplication();
            PhoneKankanApplication.appContext = this.getApplicationContext();
        }

        UMConfigure.setLogEnabled(false);
        // Starts the consent and permission chain; nothing after this in onCreate waits on it.
        showPrivacyDialog();
        XLLog.d(TAG, "onCrate end");
    }

    @Override
    protected void onDestroy() {
        XLLog.d(TAG, "onDestroy start");
        super.onDestroy();
        XLLog.d(TAG, "onDestroy end");
    }

    @Override
    protected void onPause() {
        XLLog.d(TAG, "startOrPause start");
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics SDK can measure the time
        // spent on this screen.
        MobclickAgent.onPause(this);//统计时长
        JPushManager.onActivityPause(this);
        XLLog.d(TAG, "onPause end");
    }

    /**
     * The request code is not checked, so any permission result is handled here. One refusal shows
     * the refusal dialog, while an empty result array has nothing to refuse and falls through to
     * scheduleEnter.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                showPermissionDeniedDialog();
                return;
            }
        }
        scheduleEnter();
    }

    @Override
    protected void onResume() {
        XLLog.d(TAG, "onResume start");
        super.onResume();
        MobclickAgent.onResume(this);      //统计时长
        // Called on every resume, not only the first one.
        JPushManager.initPush(this);
        XLLog.d(TAG, "onResume end");

    }

    /**
     * Builds the consent text with two tappable red links. Each link span starts at the builder
     * length taken just before its bracketed title is appended and covers 6 characters, which is
     * exactly the length of each title including both brackets.
     */
    private void buildPrivacyText(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("    我们非常尊重您的个人信息和隐私保护，为了更好地保障您的个人权益，在您使用我们产品前，请务必审慎阅读");

        // For example, if the introduction is n characters long, l1 is n and the span covers n to
        // n+6, the six characters of the user-agreement title.
        int l1 = builder.length();
        builder.append("《用户协议》");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPolicy(false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.RED);
            }
        }, l1, l1 + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append("和");

        int l2 = builder.length();
        builder.append("《隐私条款》");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPolicy(true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.RED);
            }
        }, l2, l2 + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        builder.append("内所有条款。");
        builder.append("\n1.您可以通过《隐私条款》了解我们会手机您的个人信息的类型,了解我们如何收集、使用、存储您的个人信息,以及您拥有哪些权利等等事项;\n 2.未经您同意,我们不会想第三方主动提供、分享您的信息;\n 3.如您同意,请点击“同意”开始接受我们的服务。");
        textView.setText(builder);
        // LinkMovementMethod is needed for ClickableSpan.onClick to receive taps; without it the
        // links would only be coloured.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * true opens the privacy policy page and false opens the user agreement page, each with its
     * own title and address.
     */
    public void openPolicy(boolean showPolicy) {
        if (showPolicy) {
            PrivatePolicyActivity.start(this, "隐私政策", "https://portal.example/policy");
        } else {
            PrivatePolicyActivity.start(this, "用户协议", "https://portal.example/agreement");

        }
    }

    private void closeActivity() {
        finish();
    }
}
