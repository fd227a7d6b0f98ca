/*
 * Shows short or long toasts from any thread through the main-thread Handler.
 */
package com.zalnovio.sdk.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    public static void toast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /** duration: Toast.LENGTH_SHORT(0) / Toast.LENGTH_LONG(1)；在主线程弹出 */
    public static void toast(String msg, int duration) {
        if (Kits.Empty.check(msg)) return;
        // Always posted; the context is read when the post runs and its application context is
        // used, so no Activity is held.
        MainLooper.getInstance().post(() -> {
            Context context = ContextUtil.context();
            if (context != null) {
                Toast.makeText(context.getApplicationContext(), msg, duration).show();
            }
        });
    }
}
