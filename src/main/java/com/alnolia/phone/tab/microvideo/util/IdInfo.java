/*
 * Serializable bundle describing which microvideo list to open and where to start: the
 * SimpleMvInfo item list, the selected index, whether more items may be loaded, a request URL, a
 * page number, a tip for when nothing more exists, and an untyped extra payload. MvIdInfoFactory
 * fills it through the constructor and setters, and any field not set keeps its Java default.
 */
package com.alnolia.phone.tab.microvideo.util;

import java.io.Serializable;
import java.util.ArrayList;

public class IdInfo implements Serializable {
    /**
     * 跳转类型
     */
    private int jumpType;
    /**
     * 活动ID
     */
    private int activityId;
    /**
     * 刷新类型
     */
    private int refreshType;
    /**
     * 请求地址
     */
    private String requestUrl;
    /**
     * 选中的条目下标
     */
    private int position;
    /**
     * 是否需要加载更多
     */
    private boolean needRefreshMore;

    /**
     * 条目列表信息
     */
    private ArrayList<SimpleMvInfo> siList;

    /**
     * 没有更多内容时的提示语
     */
    private String noMoreTip;

    /**
     * 附加数据
     */
    private Object arbitrarily;

    /**
     * 分页值
     */
    private int page;

    /**
     * Only position and needRefreshMore are set here; jumpType, activityId, refreshType and page
     * stay 0 and the references stay null, so readers must handle a null siList, requestUrl or
     * noMoreTip.
     */
    public IdInfo(int position, boolean needRefreshMore) {
        this.position = position;
        this.needRefreshMore = needRefreshMore;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getNoMoreTip() {
        return noMoreTip;
    }

    public int getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this IdInfo.
     */
    public ArrayList<SimpleMvInfo> getSiList() {
        return siList;
    }

    public boolean isNeedRefreshMore() {
        return needRefreshMore;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public void setNoMoreTip(String noMoreTip) {
        this.noMoreTip = noMoreTip;
    }

    public Object getArbitrarily() {
        return arbitrarily;
    }

    public void setNeedRefreshMore(boolean needRefreshMore) {
        this.needRefreshMore = needRefreshMore;
    }

    public void setSiList(ArrayList<SimpleMvInfo> siList) {
        this.siList = siList;
    }

    /**
     * Serializing an IdInfo succeeds only if this holds null or a Serializable object; any other
     * value makes ObjectOutputStream throw NotSerializableException.
     */
    public void setArbitrarily(Object arbitrarily) {
        this.arbitrarily = arbitrarily;
    }
}
