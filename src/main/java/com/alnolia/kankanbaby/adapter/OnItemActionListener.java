package com.alnolia.kankanbaby.adapter;

/**
 * T is the item type. ClassNoticeAdapter2 passes a ClassNoticeBean and calls only onItemClick.
 */
public interface OnItemActionListener<T> {

    /**
     * item 的body 点击事件
     */
    void onItemClick(T bean, int position);

    /**
     * item 的操作按钮
     */
    void onItemOpClick(T bean,int position);
}
