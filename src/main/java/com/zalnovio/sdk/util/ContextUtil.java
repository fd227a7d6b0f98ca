/*
 * Answers whether an Activity can still be used and picks a Context for SDK helpers.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.zalnovio.sdk.AwInSDK;

public final class ContextUtil {

    public static boolean isDestroy(Activity activity) {
        // A null Activity counts as destroyed, so callers can skip their own null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Application 优先，未初始化时用当前 Activity */
    static Context context() {
        return AwInSDK.mApplication != null ? AwInSDK.mApplication : AwInSDK.mActivity;
    }
}
