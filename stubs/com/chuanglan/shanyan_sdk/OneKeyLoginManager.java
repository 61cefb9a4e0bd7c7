package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the carrier one-key login SDK (a sign-in service that cannot be had here). It
 * answers on the main thread as that service does: init succeeds for a non-empty app id, the
 * number prefetch succeeds once init has, and a login hands back a fresh one-time token, which the
 * app sends to its own server (here the stand-in server) to learn the user. Codes: 1022 init and
 * prefetch success, 1000 login success, 1023 failure.
 */
public class OneKeyLoginManager {

    public static final int CODE_SUCCESS = 1022;
    public static final int CODE_LOGIN_SUCCESS = 1000;
    public static final int CODE_FAILED = 1023;

    private static OneKeyLoginManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean prefetched;

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        initialized = !TextUtils.isEmpty(appId);
        int code = initialized ? CODE_SUCCESS : CODE_FAILED;
        handler.post(() -> listener.onResult(code, result("message", initialized ? "初始化成功" : "appId为空")));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        prefetched = initialized;
        int code = prefetched ? CODE_SUCCESS : CODE_FAILED;
        handler.post(() -> listener.onResult(code, result("message", prefetched ? "预取号成功" : "未初始化")));
    }

    public void openLoginAuth(OneKeyLoginListener listener) {
        if (prefetched) {
            String token = UUID.randomUUID().toString().replace("-", "");
            handler.post(() -> listener.onResult(CODE_LOGIN_SUCCESS, result("token", token)));
        } else {
            handler.post(() -> listener.onResult(CODE_FAILED, result("message", "未预取号")));
        }
    }

    private static String result(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
