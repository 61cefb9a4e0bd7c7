/*
 * Handles WeChat SDK callbacks for this app. The WeChat API reads the launching intent and calls
 * onReq or onResp, and onResp acts only while UserManager has a WeChat auth pending. A successful
 * auth code takes one of two paths, chosen by a flag in shared preferences. In the bind path the
 * code is sent in a local broadcast. In the login path it is exchanged with the server, and the
 * user is then sent to phone binding or, after a user-type check, bound by user id. Failures are
 * reported by broadcast or by UserManager's login-failed notice, and the activity finishes itself
 * after each callback.
 */
package com.alnolia.kankanbaby.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cnet.ApiClient;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.WeixinV2Vo;
import com.alnolia.phone.login.BindPhoneActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.XLLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    /**
     * Set only inside the nested server callback, and only when the user type is 1; it is parsed
     * with Integer.valueOf, which throws NumberFormatException on a non-numeric id.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the static PhoneKankanApplication.wxApi being assigned before WeChat launches
        // this activity.
        PhoneKankanApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because onResp rebuilds the response from getIntent().getExtras(); without it a
        // second callback would read the first intent's extras.
        setIntent(intent);
        PhoneKankanApplication.wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The flag is cleared before handling, so a duplicate response for the same auth is
        // ignored; responses that are not auth results fall through to finish().
        if (UserManager.isWxAuthPending) {
            UserManager.isWxAuthPending = false;
            // Rebuilt from the current intent's extras rather than cast from baseResp, so it
            // always yields auth fields such as code.
            SendAuth.Resp resp = new SendAuth.Resp(getIntent().getExtras());
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                //微信授权成功
                SharedPreferences sp = getSharedPreferences("sp_kankan_bind_wx", MODE_PRIVATE);
                // "is_wx_bing" marks an auth started to bind WeChat rather than to log in; it is
                // reset before broadcasting so it applies to one auth only.
                if (sp.getBoolean("is_wx_bing", false)) {
                    sp.edit().putBoolean("is_wx_bing", false).apply();

                    Intent intentWxAuth = new Intent("sp_kankan_bind_wx"); //设置监听者广播的过滤器
                    intentWxAuth.putExtra("wx_status", true); //传递标记位变量
                    intentWxAuth.putExtra("wx_code", resp.code); //传递标记位变量
                    // The listener registered with LocalBroadcastManager for action
                    // "sp_kankan_bind_wx" receives wx_status true and the auth code.
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intentWxAuth); //向监听者发送广播
                    finish();
                    return;
                } else {
                    XLLog.d(TAG, "WXEntryActivity,onResp errocode:" + resp.errCode);

                    // The one-time auth code goes into the query string as is, and the server
                    // answers with the linked account's info.
                    ApiClient.request("https://api.example/user/login/weixinV2ForInfant?code=" + resp.code, new MRequest(), new MCallback() {
                        @Override
                        public void success(String response) {
                            WeixinV2Vo weixinInfo = Parsers.getWeixinV2(response);
                            if (weixinInfo != null) {
                                String mobile = weixinInfo.getMobile();
                                // An empty mobile means no phone is tied to the WeChat account
                                // yet, so the user is sent to BindPhoneActivity with the server's
                                // weixinCode.
                                if (TextUtils.isEmpty(mobile)) {
                                    String weixinCode = weixinInfo.getWeixinCode();
                                    BindPhoneActivity.start(WXEntryActivity.this, weixinCode);
                                } else {
                                    // Only a user type of exactly 1 leads to binding; any other
                                    // value shows an error saying the user is not a teacher.
                                    checkUserType(mobile, new MCallback() {
                                        @Override
                                        public void success(String response) {
                                            int userType = Parsers.getInt(response);
                                            if(userType==1) {
                                                userId = weixinInfo.getUserId();
                                                UserManager.getInstance().bindUserId(Integer.valueOf(userId));
                                            }else{
                                                UserManager.getInstance().showError("用户非老师身份，请核对手机号是否正确");
                                            }
                                        }
                                    });
                                }
                            } else {
                                // An unparseable response counts as a login failure with code -1,
                                // the same as a request error.
                                UserManager.getInstance().notifyLoginFailed(-1, "微信登录失败");
                            }
                        }

                        @Override
                        public void onError(int statusCode, String result) {
                            UserManager.getInstance().notifyLoginFailed(-1, "微信登录失败");
                        }
                    });

                }
            } else {
                //微信授权失败
                SharedPreferences sp = getSharedPreferences("sp_kankan_bind_wx", MODE_PRIVATE);
                // Mirrors the success branch, but the broadcast carries wx_status false and no
                // code.
                if (sp.getBoolean("is_wx_bing", false)) {
                    sp.edit().putBoolean("is_wx_bing", false).apply();
                    Intent intentWxAuth = new Intent("sp_kankan_bind_wx"); //设置监听者广播的过滤器
                    intentWxAuth.putExtra("wx_status", false); //传递标记位变量
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intentWxAuth); //向监听者发送广播
                    finish();
                    return;
                } else {
                    UserManager.getInstance().notifyLoginFailed(-1, "微信登录失败");
                }
            }
        }
        // Reached in the login path right after the request is sent, so the activity finishes
        // while the server call is still running.
        finish();
    }

    /**
     * Sends the mobile as a "mobile" parameter; the caller's callback gets the raw response and
     * reads the user type with Parsers.getInt.
     */
    private void checkUserType(String mobile, MCallback mCallback) {
        MRequest request = new MRequest();
        request.addParam("mobile", mobile);
        ApiClient.request("https://api.example/infant/user/getUsertypeByMobile", request, mCallback);
    }
}
