/*
 * Wraps android.util.Log under the single tag AwInSDK; String.valueOf turns a null message into
 * the text null.
 */
package com.zalnovio.sdk.util;

import android.util.Log;

/** 日志工具：d/v 只在 isDebug（配置 is_socket_log）打开时输出，w/e 总是输出 */
public final class LogTool {
    private static final String TAG = "AwInSDK";
    /**
     * volatile, so a flag change made on one thread is seen by logging on other threads.
     */
    public static volatile boolean isDebug;

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (isDebug) Log.v(TAG, String.valueOf(msg));
    }

    /**
     * The tag argument is prefixed to the message, while the log tag itself stays AwInSDK.
     */
    public static void v(String tag, String msg) {
        if (isDebug) Log.v(TAG, tag + ": " + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
