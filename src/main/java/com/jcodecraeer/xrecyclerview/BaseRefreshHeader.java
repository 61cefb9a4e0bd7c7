package com.jcodecraeer.xrecyclerview;

/**
 * 下拉刷新头部: XRecyclerView hands it the pull and the release, and tells it when a refresh ends.
 */
public interface BaseRefreshHeader {

    /**
     * Header states, in the order a pull goes through them.
     */
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    /**
     * The finger moved by offset pixels (already divided by the drag rate); positive pulls down.
     */
    void onMove(float offset);

    /**
     * The finger was lifted. Returns true when this release starts a refresh.
     */
    boolean releaseAction();

    void refreshComplete();
}
