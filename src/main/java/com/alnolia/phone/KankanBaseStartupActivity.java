/*
 * Base activity that drives the application's two-stage start-up. onCreate runs firstInit when the
 * application reports it has not run, then secondInit once per process, guarded by a static flag.
 * It also pins the base context to a default configuration, offers a progress dialog helper and
 * status bar styling, and reports pause and resume to Umeng analytics.
 */
package com.alnolia.phone;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.util.NavigationBarUtil;
import com.alnolia.phone.util.XLLog;
import com.umeng.analytics.MobclickAgent;

import ui.window.statusbar.StatusBarHelper;

public class KankanBaseStartupActivity extends AppCompatActivity {
    private static final String TAG = "BaseStartupActivty";

    public static final String USER_DIALOG_ACTION = "com.alnolia.phone.UserDialogBroadcast";


    /**
     * Static, so it is shared by every subclass instance and is reset only when the process
     * restarts.
     */
    private static boolean initialized = false;
    private ProgressDialog progressDialog;


    /**
     * 程序App初始化
     */
    private void initApplication(Activity context) {
        PhoneKankanApplication ka = (PhoneKankanApplication) context.getApplication();
        XLLog.d(TAG, "initApplicationData,ka:" + ka);
        ka.secondInit();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initBaseData(Activity context) {
        XLLog.d(TAG, "initBaseData,context:" + context);
        // Later activities skip secondInit; only the first activity created in the process
        // triggers it.
        if (initialized) {
            XLLog.d(TAG, "IS_SECOND_INITED");
            return;
        }
        initialized = true;
        initApplication(context);

    }

    @Override
    protected void attachBaseContext(Context context) {

        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // A default configuration has, for example, a fontScale of 1.0, so the layout ignores the
        // system font-size setting.
        context = context.createConfigurationContext(configuration);
        super.attachBaseContext(context);
    }

    protected void showProgressDialog(final String msg) {
        // Creates a new dialog on each call and overwrites the field, so dismissProgressDialog
        // only closes the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminateDrawable(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_drawable_animation));
        progressDialog.show();
    }

    protected void applyStatusBarStyle(boolean isLight) {
        if (isLight) {
            StatusBarHelper.setLightMode(this);
        } else {
            StatusBarHelper.setDarkMode(this);
        }
        StatusBarHelper.setTransparent(this);
        // Clears translucent navigation after the transparent status bar is applied, so the
        // content does not extend under the navigation bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance and context are assigned before firstInit runs, and firstInit
        // precedes initBaseData's secondInit.
        if (!PhoneKankanApplication.firstInitDone) { // 未初始化
            PhoneKankanApplication.instance = (PhoneKankanApplication) getApplication();
            PhoneKankanApplication.appContext = getApplicationContext();
            PhoneKankanApplication.instance.firstInit();
        }
        initBaseData(this);

        NavigationBarUtil.initActivity(findViewById(android.R.id.content));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

}
