/*
 * Throttles clicks with one static timestamp shared by all callers: isFastClick returns true, and
 * records the time, only when at least 300 ms have passed since the last accepted click.
 */
package com.alnolia.phone.util;

public class ButtonDelayUtil {
    // 两次点击按钮之间的点击间隔不能少于300毫秒
    private static final long MIN_CLICK_DELAY_TIME = 300L;
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
