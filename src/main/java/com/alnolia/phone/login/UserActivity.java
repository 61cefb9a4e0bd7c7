/*
 * Offers three ways to log in. The SMS and one-key paths post to the server and pass the answer's
 * mobile and user id to bindIfTeacher. The WeChat path only sends the authorisation request; its
 * answer is not handled in this class. The activity is a UserManager listener from onCreate to
 * onDestroy, so bind, failure and logout notices reach it on the main thread while it exists.
 * sendSmsCode, phoneCodeRequest and bindIfTeacher are package-visible statics that
 * BindPhoneActivity also calls.
 */
package com.alnolia.phone.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.LoginPhoneSmsVo;
import com.alnolia.phone.data.request.vos.OneKeyLoginVo;
import com.alnolia.phone.util.DownTimeUtil;
import com.alnolia.phone.util.Globe;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.UIUtil;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.cnet.ApiClient;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: phone number and SMS code, or WeChat, or one-key login with the number the carrier SDK has
 * prefetched. Only teachers may log in. Once the user is bound the main screen opens, followed by
 * the screen a push wanted ("want_intent"), if any.
 */
public class UserActivity extends KankanBaseStartupActivity implements View.OnClickListener, UserManager.UserListener {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeView;

    private void initViews() {
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_sms_code);
        sendCodeView = findViewById(R.id.tv_get_sms);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_wx_login).setOnClickListener(this);
        View oneKeyView = findViewById(R.id.tv_one_key_login);
        oneKeyView.setOnClickListener(this);
        // One-key login needs the number the carrier SDK prefetched at start.
        oneKeyView.setVisibility(PhoneKankanApplication.reservationObtained ? View.VISIBLE : View.GONE);
    }

    /**
     * Also used by BindPhoneActivity: checks the number, asks for a login SMS code and starts the
     * resend countdown.
     */
    static void sendSmsCode(EditText phoneInput, TextView sendCodeView) {
        // The number is trimmed, so a field holding only spaces counts as empty and surrounding
        // spaces never reach the server.
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            KKToast.showText("手机号不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // This runs only after the empty check, so an empty field gets its own message instead of
        // the format error.
        if (!UIUtil.isChinaPhoneLegal(phone)) {
            KKToast.showText("手机号格式错误", Toast.LENGTH_SHORT);
            return;
        }
        MRequest request = new MRequest();
        request.addParam("mobile", phone);
        // The toast and the countdown come only from the success callback, so a failed send starts
        // no countdown.
        ApiClient.get(Globe.LOGIN_SMS, request, new MCallback() {
            @Override
            public void success(String data) {
                KKToast.showText("验证码已发送", Toast.LENGTH_SHORT);
                // Each successful send creates a new countdown, bound to sendCodeView and the
                // "%d秒" pattern.
                new DownTimeUtil().initCountDownTime(sendCodeView, "%d秒").start();
            }
        });
    }

    /**
     * Also used by BindPhoneActivity: a request with the number and the SMS code, or null (with a
     * message) when either is empty.
     */
    static MRequest phoneCodeRequest(EditText phoneInput, EditText codeInput) {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // Only emptiness is checked here, not the number's format as in sendSmsCode.
        if (TextUtils.isEmpty(phone)) {
            KKToast.showText("请输入电话号码", Toast.LENGTH_SHORT);
            return null;
        }
        if (TextUtils.isEmpty(code)) {
            KKToast.showText("请输入验证码", Toast.LENGTH_SHORT);
            return null;
        }
        MRequest request = new MRequest();
        request.addParam("mobile", phone);
        request.addParam("code", code);
        return request;
    }

    private void loginBySms() {
        MRequest request = phoneCodeRequest(phoneInput, codeInput);
        if (request == null) {
            return;
        }
        // The number is read before posting, so the teacher check gets the number that was
        // submitted.
        String phone = phoneInput.getText().toString().trim();
        ApiClient.post(Globe.LOGIN_PHONE_SMS, request, new MCallback() {
            @Override
            public void success(String response) {
                LoginPhoneSmsVo vo = Parsers.getLoginPhoneSms(response);
                if (vo == null) {
                    // -1 stands in for a result code where there is none, here because the answer
                    // gave no LoginPhoneSmsVo.
                    UserManager.getInstance().notifyLoginFailed(-1, "登录失败");
                } else {
                    bindIfTeacher(phone, vo.getUserId());
                }
            }
        });
    }

    private void loginByWeixin() {
        // The flag is set before sendReq so it is already up when the authorisation answer
        // arrives, and it is cleared again when the request cannot be sent.
        UserManager.isWxAuthPending = true;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "kankan_login";
        // A missing API object and a false return from sendReq are treated alike: the flag is
        // reset and the user is told to install WeChat.
        if (PhoneKankanApplication.wxApi == null || !PhoneKankanApplication.wxApi.sendReq(req)) {
            UserManager.isWxAuthPending = false;
            KKToast.showText("请先安装微信", Toast.LENGTH_SHORT);
        }
    }

    private void loginByOneKey() {
        // The SDK reports through this callback with a result code and a JSON result string; only
        // CODE_LOGIN_SUCCESS goes on to the server.
        OneKeyLoginManager.getInstance().openLoginAuth((code, result) -> {
            if (code != OneKeyLoginManager.CODE_LOGIN_SUCCESS) {
                UserManager.getInstance().notifyLoginFailed(code, "一键登录失败");
                return;
            }
            String token;
            try {
                // optString returns an empty string when the key is absent, so a result without a
                // token is still posted; only malformed JSON stops here.
                token = new JSONObject(result).optString("token");
            } catch (JSONException e) {
                // Here code is always CODE_LOGIN_SUCCESS, because every other code has already
                // returned above.
                UserManager.getInstance().notifyLoginFailed(code, "一键登录失败");
                return;
            }
            MRequest request = new MRequest();
            request.addParam("token", token);
            ApiClient.post(Globe.ONE_KEY_LOGIN_V2, request, new MCallback() {
                @Override
                public void success(String response) {
                    OneKeyLoginVo vo = Parsers.getOneKeyLoginVo(response);
                    if (vo == null) {
                        UserManager.getInstance().notifyLoginFailed(-1, "一键登录失败");
                    } else {
                        // The mobile comes from the server's answer, because on this path the user
                        // never types a number.
                        bindIfTeacher(vo.getMobile(), vo.getUserId());
                    }
                }
            });
        });
    }

    /**
     * As for WeChat logins: the user is bound only when the number belongs to a teacher (type 1).
     */
    static void bindIfTeacher(String mobile, int userId) {
        // Every login path, including BindPhoneActivity, ends here, so this is the one place where
        // the teacher rule is enforced.
        MRequest request = new MRequest();
        request.addParam("mobile", mobile);
        ApiClient.request(Globe.GET_CHECK_IS_TEACHER, request, new MCallback() {
            @Override
            public void success(String response) {
                // The answer is read as a single integer. Any value other than 1 goes to
                // showError, which only shows a toast, so listeners get no onLoginFailed on this
                // path.
                if (Parsers.getInt(response) == 1) {
                    // bindUserId stores the id and posts onUserBound to the listeners, and on this
                    // screen that call opens the main screen.
                    UserManager.getInstance().bindUserId(userId);
                } else {
                    UserManager.getInstance().showError("用户非老师身份，请核对手机号是否正确");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_sms:
                sendSmsCode(phoneInput, sendCodeView);
                break;
            case R.id.tv_login:
                loginBySms();
                break;
            case R.id.tv_wx_login:
                loginByWeixin();
                break;
            case R.id.tv_one_key_login:
                loginByOneKey();
                break;
        }
    }

    @Override
    public void onUserBound(int resultCode) {
        // The main screen starts first and the wanted screen second, so the wanted screen ends up
        // on top with the main screen beneath it.
        startActivity(new Intent(this, MainActivity.class));
        // want_intent is an Intent put in by whoever opened the login screen; without it only the
        // main screen opens.
        Intent wantIntent = getIntent().getParcelableExtra("want_intent");
        if (wantIntent != null) {
            startActivity(wantIntent);
        }
        // Finishing takes the login screen off the back stack, and onDestroy then unregisters it
        // from UserManager.
        finish();
    }

    @Override
    public void onLoginFailed(int resultCode, String message) {
        // Every failure message is shown as a toast; resultCode is not used.
        KKToast.showText(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onLogout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initViews();
        // The listener is registered after the views exist, because a bind notice starts
        // activities and finishes this one. addUserListener ignores a second add of the same
        // screen.
        UserManager.getInstance().addUserListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener before the activity ends keeps the singleton from holding, or
        // posting callbacks to, a destroyed screen.
        UserManager.getInstance().removeUserListener(this);
        super.onDestroy();
    }
}
