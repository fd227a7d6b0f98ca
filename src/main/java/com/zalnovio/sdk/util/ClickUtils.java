/*
 * Debounces clicks with one timestamp shared by every caller.
 */
package com.zalnovio.sdk.util;

import android.os.SystemClock;

/** 防重复点击 */
public final class ClickUtils {
    private static long lastClick;

    /** 距上次调用不足 intervalMs 毫秒时返回 true */
    public static synchronized boolean isFastClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // With 500 ms: after a call accepted at 1000, a call at 1300 is fast and keeps 1000, so a
        // call at 1500 passes.
        boolean fast = lastClick != 0 && now >= lastClick && now - lastClick < intervalMs;
        if (!fast) {
            lastClick = now;
        }
        return fast;
    }
}
