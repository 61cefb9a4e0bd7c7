/*
 * Custom pull-to-refresh header implementing XRecyclerView's CustomBaseRefreshHeader. onMove grows
 * an inner header view by each drag offset and turns its icon in step with the pull; pulling past
 * the measured header height switches to release-to-refresh. releaseAction then enters refreshing,
 * which starts an endless spin and animates the header to full height, or else animates it back to
 * zero. refreshComplete marks done, and 200 ms later reset collapses the header and, after another
 * 500 ms, returns to normal.
 */
package com.alnolia.kankanbaby.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.CustomBaseRefreshHeader;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.XLLog;

/**
 * @description: 刷新头部自定义样式
 */
public class HomeHeadRefreshLayout extends LinearLayout implements CustomBaseRefreshHeader {

    private LinearLayout headerView;
    private ImageView refreshImage;
    private RotateAnimation rotateAnimation;
    /**
     * Height measured once in initView; it is the pull threshold and the height the header holds
     * while refreshing.
     */
    public int headerHeight;

    public HomeHeadRefreshLayout(Context context) {

        this(context, null);
    }

    /**
     * Holds one of the STATE_ constants; their numeric order matters because onMove and
     * releaseAction compare with < and <=.
     */
    private int state = 0;

    private void initView(Context context) {

        // Inflated without a parent and then added with height 0, so the header starts collapsed;
        // only this child's height changes as the user pulls.
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_home_head_refresh, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        refreshImage = headerView.findViewById(R.id.iv_refresh);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity keeps the header's child aligned to the bottom edge as it grows.
        setGravity(Gravity.BOTTOM);
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // headerHeight comes from this one measurement at construction time.
        headerHeight = getMeasuredHeight();

        // One full turn about the icon's own center every 1000 ms at constant speed, repeating
        // until cancelled in STATE_DONE.
        rotateAnimation = new RotateAnimation(
                0,
                360,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);

        rotateAnimation.setDuration(1000);         //设置动画持续周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);                //设置重复次数
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public ViewParent getViewParent() {

        return getParent();
    }

    public void reset() {

        // Collapses over 300 ms, then returns to STATE_NORMAL after 500 ms, so the done state
        // lasts until the header has shrunk.
        animateVisibleHeight(0);
        new Handler().postDelayed(()-> {
            setState(STATE_NORMAL);
        },500);
    }

    @Override
    public int getVisibleHeight() {

        // The visible height is the inner header's layout height, not this layout's.
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onMove(float offset) {

        // Upward moves are ignored while collapsed; once any part is visible, negative offsets
        // shrink it, clamped at zero by setVisibleHeight.
        if (getVisibleHeight() > 0 || offset > 0) {
            setVisibleHeight((int) offset + getVisibleHeight());
            XLLog.d("wff", "getVisibleHeight:" + getVisibleHeight());
            // The icon turns with the pull: a full 360° when the visible height equals
            // headerHeight, so half that height gives 180°.
            float rotation = getVisibleHeight()*1.0f / headerHeight * 360;
            XLLog.d("wff", "旋转角度:" + rotation);
            refreshImage.setRotation(rotation);
            if (state <= STATE_RELEASE_TO_REFRESH) { // 未处于刷新状态时更新状态
                // Only a height strictly above headerHeight arms the refresh; at or below it the
                // state falls back to normal.
                if (getVisibleHeight() > headerHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else if (getVisibleHeight() <= headerHeight) {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    @Override
    public boolean releaseAction() {

        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // A refresh starts only if the header is pulled past headerHeight and the state is neither
        // refreshing nor done.
        if (height > headerHeight && state < STATE_REFRESHING) {
            // Entering this state also animates the header to headerHeight and starts the spin.
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // 未处于刷新状态，隐藏整个头部布局
        if (state != STATE_REFRESHING) {
            animateVisibleHeight(0);
        }
        // 正处于刷新状态，调整头部大小
        if (state == STATE_REFRESHING) {
            animateVisibleHeight(headerHeight);
        }
        // True only when this call started a refresh; a release during an ongoing refresh returns
        // false and keeps the header at full height.
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {

        // Stops the spin now; reset runs 200 ms later, so the header is collapsed about 500 ms
        // after this call and normal again at 700 ms.
        setState(STATE_DONE);
        new Handler().postDelayed(this::reset, 200);
    }

    /**
     * Values 0 and 1 count as not refreshing and 2 and 3 as busy in the comparisons above.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    @Override
    public void setState(int state) {

        // Repeated sets do nothing, so onMove can call this on every move without restarting
        // animations.
        if (state == this.state) return;
        switch (state) {
            case STATE_NORMAL:
                XLLog.d("haha", "STATE_NORMAL");
                break;
            case STATE_REFRESHING:
                // Grows the header to headerHeight and starts spinning the icon.
                animateVisibleHeight(headerHeight);
                refreshImage.startAnimation(rotateAnimation);
                XLLog.d("haha", "STATE_REFRESHING");
                break;
            case STATE_DONE:
                // Stops the spin started on entering STATE_REFRESHING.
                rotateAnimation.cancel();
                XLLog.d("haha", "STATE_DONE");
                break;
            case STATE_RELEASE_TO_REFRESH:
                XLLog.d("haha", "STATE_RELEASE_TO_REFRESH");
                break;
            default:
        }

        this.state = state;
    }

    @Override
    public int getState() {

        return state;
    }

    @Override
    public View getThis() {

        return this;
    }

    @Override
    public void setProgressStyle(int style) {

    }

    @Override
    public void destroy() {

    }

    public void setVisibleHeight(int height) {

        // Negative heights become 0; onMove and the height animator both change the header through
        // this method.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    public HomeHeadRefreshLayout(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, -1);
    }

    public HomeHeadRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * @description: 让头部可见高度逐渐变化到目标高度，而不是立即改变
     */
    private void animateVisibleHeight(int targetHeight) {

        // Starts from the current visible height, so an animation begun mid-pull continues from
        // where the header is.
        ValueAnimator valueAnimator;
        //获取headview的实时高
        valueAnimator = ValueAnimator.ofInt(getVisibleHeight(), targetHeight);
        //设置动画时长并启动
        valueAnimator.setDuration(300).start();
        //添加动画变化更新监听
        valueAnimator.addUpdateListener(animation -> {
            // Each frame goes through setVisibleHeight, so the zero clamp applies to animated
            // values too.
            int height = (int) animation.getAnimatedValue();
            setVisibleHeight(height);
        });
        valueAnimator.start();
    }
}
