/*
 * The WeChat code arrives through start. The user asks for an SMS code, then submits the number
 * and code together with that WeChat code. A usable answer leads to the teacher check, and a
 * passed check binds the user through UserManager. A failure reaches UserManager's listeners
 * rather than this screen. SMS sending and the input checks are shared with UserActivity.
 */
package com.alnolia.phone.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.WeixinV2Vo;
import com.alnolia.phone.util.Globe;
import com.cnet.ApiClient;

/**
 * 绑定手机号: a WeChat login whose account has no phone number yet binds one here (number and SMS
 * code), then goes on like any WeChat login.
 */
public class BindPhoneActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeView;
    private String weixinCode;

    /**
     * The WeChat code travels under the "start_act_data" extra, and onCreate reads it back from
     * there.
     */
    public static void start(Context context, String weixinCode) {
        Intent starter = new Intent(context, BindPhoneActivity.class);
        starter.putExtra("start_act_data", weixinCode);
        context.startActivity(starter);
    }

    private void bindPhone() {
        // phoneCodeRequest has already shown a message when it returns null, which happens when
        // the number or the code is empty, so this return needs no feedback of its own.
        MRequest request = UserActivity.phoneCodeRequest(phoneInput, codeInput);
        if (request == null) {
            return;
        }
        // The number is read before posting, so the teacher check uses the number that was sent
        // even if the field is edited while the request is pending.
        String phone = phoneInput.getText().toString().trim();
        request.addParam("weixinCode", weixinCode);
        ApiClient.post(Globe.GET_WX_BIND_MOBILE_V2, request, new MCallback() {
            @Override
            public void success(String response) {
                WeixinV2Vo weixinInfo = Parsers.getWeixinV2(response);
                if (weixinInfo == null) {
                    UserManager.getInstance().notifyLoginFailed(-1, "绑定手机号失败");
                    return;
                }
                // This answer carries userId as a String, so it is parsed here; a null or
                // non-numeric id throws NumberFormatException.
                UserActivity.bindIfTeacher(phone, Integer.valueOf(weixinInfo.getUserId()));
                // The screen closes as soon as the teacher check is sent, without waiting for its
                // answer. Whether the user is bound or the check fails is reported to whichever
                // UserManager listeners are registered.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_sms:
                UserActivity.sendSmsCode(phoneInput, sendCodeView);
                break;
            case R.id.tv_bind:
                bindPhone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        weixinCode = getIntent().getStringExtra("start_act_data");
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_sms_code);
        sendCodeView = findViewById(R.id.tv_get_sms);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.tv_bind).setOnClickListener(this);
    }
}
