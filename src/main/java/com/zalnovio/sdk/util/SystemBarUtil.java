/*
 * Sets system UI visibility flags on an Activity's decor view to hide the navigation bar or all
 * system bars.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.view.View;

/** 沉浸式：隐藏底部导航栏 / 全部系统栏 */
public final class SystemBarUtil {

    public static void hideBottomUIMenu(Activity activity) {
        // Sticky immersive: a swipe shows the bars briefly, and they hide again on their own.
        setFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideAllBottomUIMenu(Activity activity) {
        setFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static void setFlags(Activity activity, int flags) {
        if (ContextUtil.isDestroy(activity) || activity.getWindow() == null) return;
        // Replaces all previous flags rather than adding to them; a finishing Activity or a
        // missing window is skipped.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
