package com.alnolia.phone.interfaces;

/**
 * 动作回调接口
 */
public interface ActionCallback {
    /**
     * 完成
     */
    void onDone();
}
