package com.alnolia.phone.interfaces;

/**
 * 结果回调接口
 */
public interface ResultCallback {
    /**
     * 结果
     */
    void onResult(int result);
}
