package com.melveria.instantreply.util;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class CommonUtilsTime {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** false for a tap within MIN_INTERVAL ms of the last accepted one */
    public static boolean isCenterFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
