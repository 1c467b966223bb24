package com.telvaren.Model.Utils;

/**
 * Button helpers.
 */
public class BtUtils {
    // 两次点击之间的最短间隔
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;

    /**
     * Returns true when at least one second has passed since the last accepted tap; only then
     * should the tap be handled.
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }
}
