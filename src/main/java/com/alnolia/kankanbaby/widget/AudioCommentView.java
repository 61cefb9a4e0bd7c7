/*
 * Fixed-size round record button for audio comments. A tap in STATIC starts AudioRecordManager and
 * a one-second RxJava timer; each tick stores the elapsed seconds, redraws a progress arc at 6
 * degrees per second and notifies the listener. A second tap after at least two seconds, or the
 * tick past 60 seconds, finishes: it stops the recorder, then 500 ms later converts to mp3 and
 * hands path and duration to the listener. Each state change goes to the listener, and detaching
 * cancels the timer and stops an active recording.
 */
package com.alnolia.kankanbaby.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alnolia.kankanbaby.manager.AudioRecordManager;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * @desc: 录音评论视图
 */

public class AudioCommentView extends View implements View.OnClickListener {

    private int backgroundColor;
    private int progressColor;
    /**
     * Pixel size of 95dp that onMeasure requests exactly, whatever the parent allows.
     */
    private int width;
    private int height;
    /**
     * Shared x and y of the circle center, valid because width and height are equal.
     */
    private int center;
    private int outerRadius;
    private int innerRadius;
    private int strokeWidth;
    private int dotRadius;
    private Paint paint;
    private RectF arcRect;
    private Disposable timerDisposable;
    /**
     * Seconds recorded so far, written only by timer ticks; it also sets the arc sweep.
     */
    private long elapsedSeconds = 0;
    private AudioListener listener;
    /**
     * toggleRecording acts only in STATIC and RECORD_ING, so once RECORD_END or COMPLETE is
     * reached taps do nothing.
     */
    private AudioState state = AudioState.STATIC;

    public AudioCommentView(Context context) {

        this(context, null);
    }

    /**
     * 结束录音
     */
    private void finishRecording() {

        setState(AudioState.RECORD_END);
        // Disposing the timer before stopping the recorder keeps a later tick from calling
        // finishRecording a second time.
        cancelTimer();
        AudioRecordManager.getInstance().stopRecording();
        //延时500毫秒后获取录音结果
        postDelayed(() -> {

            // Runs on the UI thread through the view's message queue once the delay has passed.
            String path = AudioRecordManager.getInstance().convertToMp3();
            setState(AudioState.COMPLETE);
            if (listener != null) {
                listener.onRecordComplete(path, elapsedSeconds);
            }
        }, 500);
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // Both colors share the same cyan; the background one has alpha 0x33, about 20% opacity.
        backgroundColor = 0x3305E1EF;
        progressColor = 0xFF05E1EF;
        width = UIUtil.dp2px(95);
        height = UIUtil.dp2px(95);
        center = width / 2;
        outerRadius = UIUtil.dp2px(45);
        innerRadius = UIUtil.dp2px(35);
        strokeWidth = outerRadius - innerRadius;
        // The arc sits a quarter of the ring's thickness outside the inner circle, in whole
        // pixels: with a 30 px ring, 30 / 4 = 7 px.
        int arcRadius = innerRadius + strokeWidth / 4;
        dotRadius = UIUtil.dp2px(10);
        arcRect = new RectF(
                center - arcRadius,
                center - arcRadius,
                center + arcRadius,
                center + arcRadius
        );
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置点击监听
        setOnClickListener(this);
    }

    /**
     * 切换录音状态
     */
    private void toggleRecording() {

        // RECORD_END and COMPLETE have no case, so taps during mp3 conversion or after completion
        // are ignored.
        switch (state) {
            case STATIC: {
                startRecording();
                break;
            }
            case RECORD_ING: {
                //小于两秒，提示录音时间太短
                if (elapsedSeconds < 2) {
                    KKToast.showText("录制时间太短了哦", 0);
                    break;
                }
                finishRecording();
                break;
            }
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {

        setState(AudioState.RECORD_ING);
        AudioRecordManager.getInstance().startRecording();
        startTimer();
        // Redraws in the recording style, showing the ring, the center dot and an arc of 6 ×
        // elapsedSeconds degrees.
        postInvalidate();
    }

    /**
     * 开始定时器
     */
    private void startTimer() {

        // interval emits 0, 1, 2, ... starting one second after subscribing, on a background
        // scheduler; observeOn moves delivery to the main thread so invalidate and listener calls
        // run on the UI thread.
        Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                        // Stored so cancelTimer can stop the ticks later.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        //录音时间大于一分钟时停止录音
                        if (aLong + 1 > 60) {
                            // Tick value n means n + 1 seconds have passed; the tick with value 60
                            // finishes without storing 61, so elapsedSeconds stays 60 and the arc
                            // stays at 360 degrees.
                            finishRecording();
                            return;
                        }
                        updateElapsed(aLong + 1);
                        if (listener != null) {
                            listener.onTick(aLong + 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {

        toggleRecording();
    }

    @Override
    protected void onDetachedFromWindow() {

        cancelTimer();
        // The timer is cancelled in any state so no tick reaches a detached view; the recorder is
        // stopped only if a recording is running.
        if (state == AudioState.RECORD_ING) {
            AudioRecordManager.getInstance().stopRecording();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // RECORD_END and COMPLETE fall to the default branch and draw the static filled circles.
        switch (state) {
            case RECORD_ING: {
                drawRecording(canvas);
                break;
            }
            case STATIC:
            default: {
                drawStatic(canvas);
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's specs and requests exactly width by height.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    /**
     * 设置音频监听
     */
    public void setAudioListener(AudioListener listener) {

        this.listener = listener;
    }

    public AudioCommentView(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, -1);
    }

    /**
     * 画出视图静态状态
     */
    private void drawStatic(Canvas canvas) {

        // Sets FILL explicitly because the shared paint keeps the style of whichever draw ran
        // last.
        canvas.save();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center, center, outerRadius, paint);
        paint.setColor(progressColor);
        canvas.drawCircle(center, center, innerRadius, paint);
        canvas.restore();
    }

    public AudioCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so initViews runs once per instance.
        initViews();
    }

    /**
     * 画出视图录音中的效果
     */
    private void drawRecording(Canvas canvas) {

        canvas.save();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // A stroke is centered on its path, so radius outerRadius − strokeWidth / 2 makes the ring
        // span from innerRadius to outerRadius.
        canvas.drawCircle(center, center, outerRadius - strokeWidth / 2, paint);
        paint.setColor(progressColor);
        // The progress arc is half as thick as the ring.
        paint.setStrokeWidth(strokeWidth / 2);
        // Starts at twelve o'clock (−90°) and sweeps clockwise, so 60 seconds give a full 360°.
        canvas.drawArc(
                arcRect,
                -90f,
                //每秒6度
                6 * elapsedSeconds,
                false,
                paint
        );
        // Solid center dot in the arc color.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center, center, dotRadius, paint);
        canvas.restore();
    }

    /**
     * 销毁定时器
     */
    private void cancelTimer() {

        // The guard lets this run more than once, for example from finishRecording and later from
        // onDetachedFromWindow.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            XLLog.d("wff", "销毁定时器");
        }
    }

    /**
     * 更新当前时间
     */
    private void updateElapsed(Long elapsedSeconds) {

        // Called on the main thread through observeOn, so invalidate is enough here.
        this.elapsedSeconds = elapsedSeconds;
        XLLog.d("wff", "当前时间:" + elapsedSeconds + "秒;旋转角度:" + 6 * this.elapsedSeconds);
        invalidate();
    }

    /**
     * Every change is forwarded to the listener if one is set; a listener set later does not hear
     * earlier states.
     */
    private void setState(AudioState state) {

        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /**
     * 音频状态
     */
    public enum AudioState {
        /**
         * States follow this order: idle, ticking, between recorder stop and mp3 conversion, and
         * after the listener has the path.
         */
        STATIC,
        RECORD_ING,
        RECORD_END,
        COMPLETE
    }

    /**
     * 音频状态及录音计时监听
     */
    public interface AudioListener {

        /**
         * 音频状态回调
         *
         * @param state 当前视图状态
         */
        void onStateChanged(AudioState state);

        /**
         * 定时器计算
         *
         * @param time 计时时间
         */
        void onTick(long time);

        /**
         * 录音完成回调
         *
         * @param path 录音文件路径
         * @param time 录音时间
         */
        void onRecordComplete(String path, long time);
    }
}
