package com.alnolia.phone.interfaces;

/**
 * 选择回调接口
 */
public interface IntCallback {
    /**
     * 选中
     */
    void onSelected(int which);
}
