/*
 * Runs a 60-second countdown with one tick per second on a TextView. On each tick the view is
 * disabled and shows the remaining seconds through the caller's format string. When the countdown
 * finishes, the view is enabled again and shows the resend text. The view is held weakly, so the
 * timer does not keep it alive, and a view that has been collected is simply skipped. The caller
 * must call start() on the returned timer.
 */
package com.alnolia.phone.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class DownTimeUtil {
    public WeakReference<TextView> viewWeakReference;
    public CountDownTimer countDownTimer;

    /**
     * time is a format pattern with one integer placeholder, such as "%ds", and the count uses
     * Locale.CHINA.
     */
    public CountDownTimer initCountDownTime(TextView sendCode,String time) {
        viewWeakReference = new WeakReference<>(sendCode);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                if (viewWeakReference.get() != null) {
                    viewWeakReference.get().setEnabled(true);
                    viewWeakReference.get().setText("重新发送");
                }
                cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (viewWeakReference.get() != null) {
                    viewWeakReference.get().setEnabled(false);
                    // Integer division makes the display count down in whole seconds: 59,400 ms
                    // left shows 59.
                    viewWeakReference.get().setText(String.format(Locale.CHINA, time, millisUntilFinished / 1000));
                }
            }
        };
        return countDownTimer;
    }
}
