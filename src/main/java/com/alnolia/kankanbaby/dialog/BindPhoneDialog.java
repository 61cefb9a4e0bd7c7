/*
 * Bottom-sheet form for binding a new phone number, with a phone field, an SMS code field, a
 * send-code button and a bind button. Neither button reaches the network directly: after local
 * checks each one calls the activity-scoped MeInfoViewModel. Every validation message is posted to
 * that view model's message LiveData rather than shown by the dialog. Binding closes the dialog
 * right after the request is issued, without waiting for its result.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.MeInfoViewModel;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.Util;
import com.alnolia.phone.util.ViewUtil;
import com.alnolia.phone.widget.BoldTextView;

/**
 * 功能:绑定手机号
 */
public class BindPhoneDialog extends Dialog implements View.OnClickListener{

    private EditText phoneInput;
    private TextView codeInput;
    /**
     * Obtained through ViewModelProviders with the activity, so it is the instance scoped to that
     * activity and shared with it.
     */
    private MeInfoViewModel viewModel;
    /**
     * Public, unlike the other views, so code outside the dialog can reach the send-code button.
     */
    public BoldTextView sendCodeView;
    private BoldTextView bindButton;
    private FragmentActivity activity;
    /**
     * The number already bound; requesting a code for this same number is refused.
     */
    private String currentPhone;

    public BindPhoneDialog(@NonNull FragmentActivity activity,String currentPhone) {
        super(activity, R.style.dialog_show_input);
        this.viewModel = ViewModelProviders.of(activity).get(MeInfoViewModel.class);
        this.activity = activity;
        this.currentPhone = currentPhone;
        initContentView();
    }

    private void initContentView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_change_bind_phone_layout, null);
        super.setContentView(rootView);
        bindViews(rootView);
        applyWindowStyle();
    }

    private void applyWindowStyle() {
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = point.x;
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_sms:
				String phone = phoneInput.getText().toString();
                // Checks run in order (empty, then the UIUtil format check, then equality with the
                // current number), and the first failure posts its message and stops.
                if(TextUtils.isEmpty(phone)) {
                    viewModel.getMessage().setValue("手机号不能为空！");
                    return;
                }
                if(!UIUtil.isChinaPhoneLegal(phone)){
                    viewModel.getMessage().setValue("手机号格式错误");
                    return;
                }
				if(TextUtils.equals(phone,currentPhone)){
                    viewModel.getMessage().setValue("与当前使用手机号一致,请更换");
                    return;
                }
                viewModel.sendSmsCode(phone);
                break;
            case R.id.btv_bind_phone:
                String inputPhone = phoneInput.getText().toString().trim();
                String code = codeInput.getText().toString();
                if(TextUtils.isEmpty(inputPhone)) {
                    viewModel.getMessage().setValue("请输入电话号码");
                    return;
                }
                if(TextUtils.isEmpty(code)) {
                    viewModel.getMessage().setValue("请输入验证码");
                    return;
                }
                // Network availability is checked only when binding, and only after both fields
                // are non-empty.
                if(!Util.isNetworkAvailable()) {
                    viewModel.getMessage().setValue("没有可用网络");
                    return;
                }
                viewModel.bindMobile(inputPhone,code);
                // cancel() fires the cancel listener, which hides the keyboard, before dismiss().
                cancel();
                dismiss();
                break;
        }
    }

    private void bindViews(View rootView) {
        phoneInput = rootView.findViewById(R.id.et_call);
        codeInput = rootView.findViewById(R.id.et_sms_code);
        sendCodeView = rootView.findViewById(R.id.tv_get_sms);
        bindButton = rootView.findViewById(R.id.btv_bind_phone);
		phoneInput.setFocusable(true);
		phoneInput.setFocusableInTouchMode(true);
		// The phone field gets focus when the dialog is built, so typing starts there.
		phoneInput.requestFocus();
        bindButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        // Hides the keyboard for whichever view has focus when the dialog is cancelled.
        setOnCancelListener((it)-> ViewUtil.hideSoftKeyboard(getCurrentFocus()));
    }
}
