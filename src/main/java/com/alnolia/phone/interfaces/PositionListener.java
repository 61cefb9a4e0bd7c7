package com.alnolia.phone.interfaces;

/**
 * 序列回调接口
 */
public interface PositionListener {
    /**
     * 位置变化
     */
    void onPositionChanged(int position);
}
