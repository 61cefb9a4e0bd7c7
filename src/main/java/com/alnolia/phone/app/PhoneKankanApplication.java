/*
 * Application class that publishes itself and its context through static fields and splits SDK
 * setup into two phases, firstInit and secondInit, which are started from outside after onCreate.
 * Each phase sets its static done-flag on entry, so it runs at most once per process. A lifecycle
 * listener registered in onCreate keeps a list of created activities, the last resumed activity
 * and a started-activity counter that drives inForeground.
 */
package com.alnolia.phone.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cnet.LogConfig;
import com.danikula.videocache.HttpProxyCacheServer;
import com.alnolia.kankanbaby.db.RoomDbHelper;
import com.alnolia.kankanbaby.manager.ArcFaceManager;
import com.alnolia.kankanbaby.event.upload.UploadManager;
import com.alnolia.phone.interfaces.ActivityLifecycleListener;
import com.alnolia.phone.jpush.JPushManager;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.tab.microvideo.util.ProxyCacheFileNameGenerator;
import com.alnolia.phone.util.XLLog;
import com.lansosdk.videoeditor.LanSoEditor;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public class PhoneKankanApplication extends MultiDexApplication {

    /**
     * Defaults to FORMAL, and firstInit sets it to FORMAL again.
     */
    public static BUILD_VERSION buildVersion = BUILD_VERSION.FORMAL;

    public enum BUILD_VERSION {
        DEBUG,
        TEST,
        FORMAL
    }

    public static final String TAG = "PhoneKankanApplication";
    /**
     * Both flags are set at the start of their init method, before any work, so a later call
     * returns early even if an earlier one threw partway through.
     */
    public static boolean firstInitDone = false;
    public static boolean secondInitDone = false;
    public static Context appContext;
    public static PhoneKankanApplication instance = null;
    public static IWXAPI wxApi;
    /**
     * Set to true only by a successful callback in fetchReservationNumber.
     */
    public static boolean reservationObtained = false;
    private Activity currentActivity;
    public static boolean inForeground = true;
    public static HttpProxyCacheServer videoCache;

    /**
     * Foreground tracking counts started activities: A started (1), B started (2), A stopped (1),
     * B stopped (0) sets inForeground to false, and any later start sets it true again.
     */
    private void registerActivityTracker() {
        // 注册Activity生命周期监听器
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 将Activity添加到列表中
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // 将Activity从列表中移除
                activities.remove(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                XLLog.d(TAG, "onActivityResumed");
                // Holds the most recently resumed activity; nothing here clears it on pause or
                // destroy.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                XLLog.d(TAG, "onActivityStarted");
                startedActivityCount++;
                inForeground = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                XLLog.d(TAG, "onActivityStopped");
                if (--startedActivityCount == 0) {
                    inForeground = false;
                    XLLog.d(TAG, "退到后台");
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void firstInit() {
        Log.d(TAG, "firstInit start");
        if (firstInitDone) {
            XLLog.d(TAG, "firstInit c2");
            return;
        }

        firstInitDone = true;
        Log.d(TAG, "firstInit c3");
        // The measured cost stops before the Bugly init, so that call is not included in the
        // logged time.
        long firstInitBeginTime = System.currentTimeMillis();
        buildVersion = BUILD_VERSION.FORMAL;
        LogConfig.enabled = false;
        XLLog.setDebugModeAndLevel(false, 0);
        XLLog.d(TAG, "the first line log need put in UIThread for init logger handler ");
        initWeChat();
        RoomDbHelper.init(this, "kk_baby.db");

        UMConfigure.setLogEnabled(false);
        // Reads appContext, so onCreate or the launch screen's fallback must already have set it.
        UMConfigure.init(appContext, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        UserManager.init();

        JPushInterface.setDebugMode(false);
        // 初始化极光推送
        JPushManager.initPush(appContext);

        // The video cache is created before the image loader, and both depend on appContext.
        videoCache = createVideoCache();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        int cost = (int) (System.currentTimeMillis() - firstInitBeginTime);
        //Bugly 错误收集上报统计
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        XLLog.d(TAG, "PhoneKankanApplication ," + this + ",firstInit 耗时2:" + cost);
        Log.d(TAG, "firstInit end");
    }

    private void doNothing() {

    }

    /**
     * mkdir creates only the final VideoCache directory, so the parent kankan directory must
     * already exist for creation to succeed. The server keeps at most 6 cached files, named by
     * ProxyCacheFileNameGenerator.
     */
    private HttpProxyCacheServer createVideoCache() {
        String exterPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File cacheDir = new File(exterPath + "/kankan/VideoCache/");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return new HttpProxyCacheServer.Builder(PhoneKankanApplication.appContext)
                .maxCacheFilesCount(6)
                .fileNameGenerator(new ProxyCacheFileNameGenerator())//设置缓存文件名生成器
                .cacheDirectory(cacheDir)//设置缓存文件的目录
                .build();
    }

    private void initWeChat() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void secondInit() {
        XLLog.d(TAG, "secondInit start");
        if (secondInitDone) {
            XLLog.d(TAG, "init(),IS_SECOND_INITED");
            return;
        }
        secondInitDone = true;
        XLLog.d(TAG, " secondInit c1");
        long beginTime = System.currentTimeMillis();
        OneKeyLoginManager.getInstance().setDebug(false);

        OneKeyLoginManager.getInstance().init(this, "YOUR_CHUANGLAN_APP_ID", (errorCode, result) -> {
            // Only error code 1022 goes on; when no user is logged in, a reservation number is
            // fetched ahead of time.
            if (errorCode == 1022) {
                boolean isLogged = UserManager.getInstance().isLoggedIn();
                XLLog.d(TAG, "创蓝初始化成功:" + result + "--当前当前登录状态:" + (isLogged ? "已登录" : "未登录"));
                // 未登录时预先获取预约号
                if (!isLogged) {
                    fetchReservationNumber();
                }
            }
        });

        // Upload refresh and the video, face and X5 SDKs start only in this second phase, after
        // the one-key login init has been requested.
        UploadManager.getInstance().startPeriodicRefresh();

        LanSoEditor.initSDK(getApplicationContext(), "kk_LanSongSDK_android20.key");
        LanSoEditor.setTempFileDir(getExternalCacheDir() + "/kkLanSongTemp/");
        ArcFaceManager.getInstance().init();
        initX5Environment();
        XLLog.d(TAG, " secondInit end");
    }
    public void fetchReservationNumber() {
        // On code 1022 reservationObtained becomes true; any other code is only logged and the
        // flag keeps its value.
        OneKeyLoginManager.getInstance().getPhoneInfo((GetPhoneInfoListener) (errorCode, result) -> {
            if (errorCode == 1022) {
                XLLog.d(TAG, "创蓝获取预约号成功:" + result);
                reservationObtained = true;
            } else {
                XLLog.d(TAG, "创蓝获取预约号失败:code=" + errorCode + ";result=" + result);
            }
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityTracker();
        // instance and appContext are published here, before any activity starts, so the firstInit
        // and secondInit calls and the static readers find them set.
        instance = this;
        appContext = this.getApplicationContext();

        Log.d(TAG, "onCreate");
    }

    private void initX5Environment() {
        // The X5 callback only logs whether view init succeeded; onCoreInitFinished does nothing.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                XLLog.d(TAG, " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(this.getApplicationContext(), cb);
    }


    public ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Created while the Application is constructed on the main thread, so it posts to the main
     * looper.
     */
    private Handler handler = new Handler();
    private int startedActivityCount = 0;

    /**
     * Queues the runnable to run later on the main thread.
     */
    public void postToHandler(Runnable runnable) {
        this.handler.post(runnable);
    }

    /**
     * 把所有的activity全部关闭
     */
    public void finishAllActivities() {
        // finish() only schedules destruction, so the entries are removed later by
        // onActivityDestroyed, not during this loop.
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
