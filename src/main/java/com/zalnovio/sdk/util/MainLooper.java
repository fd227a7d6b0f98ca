/*
 * Lazily creates one Handler on the main looper and posts delayed work to it.
 */
package com.zalnovio.sdk.util;

import android.os.Handler;
import android.os.Looper;

/** 主线程 Handler */
public final class MainLooper extends Handler {
    private static MainLooper instance;

    private MainLooper(Looper looper) {
        super(looper);
    }

    public static synchronized MainLooper getInstance() {
        if (instance == null || instance.getLooper() != Looper.getMainLooper()) {
            instance = new MainLooper(Looper.getMainLooper());
        }
        return instance;
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        // Always posted, even from the main thread, so a delay of 0 still runs after the current
        // message.
        getInstance().postDelayed(runnable, delayMillis);
    }
}
