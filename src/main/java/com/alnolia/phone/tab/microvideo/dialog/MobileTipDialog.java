/*
 * Builds a reusable confirmation dialog with a title, a message, two buttons and a checkbox, shown
 * in one of two modes chosen per call. The constructor inflates the layout and sizes the window
 * once. showDialog then stores the mode and callback, fills the texts for that mode and shows the
 * dialog. A button click reports -1 for cancel or 0 for enter to the stored callback and closes
 * the dialog; in mobile-play mode each checkbox change is saved to shared preferences.
 */
package com.alnolia.phone.tab.microvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.util.KanKanDialog;

public class MobileTipDialog implements View.OnClickListener {
    public static final int TYPE_DISCLAIMER = 0;
    public static final int TYPE_MOBILE_PLAY = 1;
    private final KanKanDialog dialog;
    private ResultCallback listener;
    private TextView tipView;
    private TextView cancelView;
    private TextView enterView;
    private CheckBox checkBox;
    private Context context;
    private int type;
    private String provider = "第三方";
    private TextView titleView;

    public MobileTipDialog(Context context) {
        dialog = new KanKanDialog(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mv_tip, null);
        titleView = view.findViewById(R.id.tv_title);
        tipView = view.findViewById(R.id.tv_tip);
        cancelView = view.findViewById(R.id.tv_cancel);
        enterView = view.findViewById(R.id.tv_enter);
        checkBox = view.findViewById(R.id.cb_view);
        cancelView.setOnClickListener(this);
        enterView.setOnClickListener(this);
        dialog.setContentView(view);
        // The listener reads the type field when the box changes, so only changes made after
        // showDialog has set TYPE_MOBILE_PLAY are persisted; in disclaimer mode toggling the box
        // writes nothing.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (type == TYPE_MOBILE_PLAY) {
                    PhoneKankanApplication.instance.getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE).edit().putBoolean("is_mobile_play", isChecked).apply();
                }

            }
        });
        if (type==TYPE_MOBILE_PLAY){
            checkBox.setChecked(true);
        }
        // Back presses and outside touches do not close it, so a user-driven close goes through
        // one of the buttons and reaches the callback.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 80% of the display width, truncated: a 1080 px wide display gives 864 px.
            params.width = (int) (size.x * 0.8f);
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }
    }


    @Override
    public void onClick(View v) {
        // Cancel reports -1 and enter reports 0; the callback runs before dismissal and is skipped
        // when no listener was given.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onResult(-1);
                }
                dismissDialog();
                break;
            case R.id.tv_enter:
                if (listener != null) {
                    listener.onResult(0);
                }
                dismissDialog();
                break;
        }
    }

    /**
     * Read only when the disclaimer text is built, so it must be set before showDialog to appear
     * in the message; until then the default provider name is used.
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }


    public void showDialog(int type, ResultCallback listener) {
        // The type is stored before updateContent so that setChecked(true) there, if it changes
        // the box, already sees mobile-play mode and saves true to preferences.
        this.type = type;
        this.listener = listener;
        updateContent(type);
        dialog.show();
    }

    private void updateContent(int type) {
        if (type == TYPE_DISCLAIMER) {

            titleView.setText("免责声明");
            tipView.setText("本服务由" + provider + "提供。相关的服务和责任将由该第三方承担。如有问题请咨询该公司客服。");
            enterView.setText("我知道了");
            cancelView.setText("取消");

        } else if (type == TYPE_MOBILE_PLAY) {
            titleView.setText("正在使用流量播放");
            tipView.setText("当前为非WiFi环境,已为您暂停播放。");
            enterView.setText("继续播放");
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
            cancelView.setText("暂停播放");
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
        }
    }
}
