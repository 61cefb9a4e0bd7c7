/*
 * Shows a bottom-anchored, full-width sheet around an AudioCommentView and reports the finished
 * recording. The constructor inflates the layout, finds the views and attaches a listener to the
 * recorder, then styles the window. The listener updates the status label as recording moves on
 * and counts down the last seconds. On completion it wraps the file path and length in an
 * AudioRecordInfo for the callback set through setCallback.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.widget.AudioCommentView;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.interfaces.Callback2;

import java.text.MessageFormat;

/**
 * 功能:录制音频对话框
 */
public class AudioRecordDialog extends Dialog {

    private TextView timeText;
    private AudioCommentView audioView;
    private Callback2<AudioRecordInfo> callback;
    private TextView stateText;

    public AudioRecordDialog(@NonNull Context context) {
        super(context, R.style.dialog_one);
        initContentView();
        applyWindowStyle();
    }

    /**
     * Anchors the window to the bottom, stretches it to the width of the default display and dims
     * what lies behind it by half.
     */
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

    private void initContentView() {
        View rootView = View.inflate(getContext(), R.layout.dialog_audio_record_layout, null);
        super.setContentView(rootView);
        findViews();
    }

    private void bindAudioListener() {
        audioView.setAudioListener(new AudioCommentView.AudioListener() {
            @Override
            public void onRecordComplete(String path, long seconds) {
                // Without a callback the result is dropped and the dialog stays open; with one,
                // the info is delivered before the dialog is cancelled.
                if (callback != null) {
                    final AudioRecordInfo info = new AudioRecordInfo(path, seconds);
                    callback.onValue(info);
                    cancel();
                }
            }

            @Override
            public void onStateChanged(AudioCommentView.AudioState state) {
                if (state == AudioCommentView.AudioState.RECORD_ING) {
                    stateText.setText("录音中");
                    // Once recording starts, taps outside no longer close the dialog, and nothing
                    // in this class turns that back on.
                    setCanceledOnTouchOutside(false);
                } else if (state == AudioCommentView.AudioState.RECORD_END) {
                    stateText.setText("音频转换中");
                } else if (state == AudioCommentView.AudioState.COMPLETE) {
                    stateText.setText("录制成功");
                }
            }

            @Override
            public void onTick(long seconds) {
                // Remaining time is counted against 60 seconds: at 52 elapsed seconds leftTime is
                // 8 and "8s" is shown, while at 49 it is 11 and the label is left as it was.
                long leftTime = 60 - seconds;
                if (leftTime < 11) {
                    timeText.setText(MessageFormat.format("{0}s", leftTime));
                }
            }
        });
    }

    private void findViews() {
        timeText = findViewById(R.id.tv_time);
        audioView = findViewById(R.id.ac_view);
        stateText = findViewById(R.id.tv_state);
        // The listener is attached only after the fields are assigned, because its callbacks write
        // to stateText and timeText.
        bindAudioListener();
    }

    /**
     * 设置录制结束监听
     */
    public void setCallback(Callback2<AudioRecordInfo> listener) {
        this.callback = listener;
    }
}
