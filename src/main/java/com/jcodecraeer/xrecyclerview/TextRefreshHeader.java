/*
 * Turns pull distances from XRecyclerView into a header height and a text for each state. onMove
 * grows or shrinks the height and switches between normal and release-to-refresh at headerHeight.
 * releaseAction either holds the header at headerHeight while refreshing or hides it.
 * refreshComplete shows the done text and hides the header 200 ms later. The height lives in the
 * view's layout params, so each change lays the list row out again.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The refresh header XRecyclerView shows until setRefreshHeader replaces it: one line of text
 * that follows the pull. Its own height is the visible height, 0 when hidden.
 */
class TextRefreshHeader extends LinearLayout implements CustomBaseRefreshHeader {

    private final TextView textView;
    /**
     * The pull needed to start a refresh, and the height held while refreshing.
     */
    private final int headerHeight;
    private int state = STATE_NORMAL;

    TextRefreshHeader(Context context) {
        super(context);
        // 50 dp in pixels, for example 150 px at density 3.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        // The text stays against the bottom edge while the height grows.
        setGravity(Gravity.BOTTOM);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xff666666);
        textView.setText("下拉刷新");
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Starts with zero height, hidden; getVisibleHeight relies on these params being set.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public void onMove(float offset) {
        // A pull upwards only shrinks a header that is already showing; from zero height it is
        // ignored.
        if (getVisibleHeight() > 0 || offset > 0) {
            setVisibleHeight(getVisibleHeight() + (int) offset);
            // Once refreshing or done, moving changes the height but not the state. With
            // headerHeight 150, a visible height of 140 plus an offset of 20 reaches 160 and
            // switches to release-to-refresh.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean startsRefresh = getVisibleHeight() > headerHeight && state < STATE_REFRESHING;
        if (startsRefresh) {
            setState(STATE_REFRESHING);
        }
        // A release below the threshold while not refreshing collapses the header to 0; during a
        // refresh it snaps back to headerHeight.
        setVisibleHeight(state == STATE_REFRESHING ? headerHeight : 0);
        return startsRefresh;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_DONE);
        postDelayed(() -> {
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }, 200);
    }

    @Override
    public void setState(int state) {
        if (state == STATE_REFRESHING) {
            // Setting the refreshing state also shows the header, so XRecyclerView.refresh works
            // without a pull.
            setVisibleHeight(headerHeight);
            textView.setText("正在刷新...");
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            textView.setText("释放立即刷新");
        } else if (state == STATE_DONE) {
            textView.setText("刷新完成");
        } else {
            textView.setText("下拉刷新");
        }
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getVisibleHeight() {
        return getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Negative heights are clamped to 0.
        lp.height = Math.max(height, 0);
        setLayoutParams(lp);
    }

    @Override
    public ViewParent getViewParent() {
        return getParent();
    }

    @Override
    public View getThis() {
        return this;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setProgressStyle(int progressStyle) {
    }
}
