/*
 * Runs the start-up steps that follow config in this order: an optional notification permission
 * request, then ad SDK, Firebase and billing initialisation.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import ads.AdmobManager;
import app.account.SdkConfigManager;
import app.ads.AppLovinMaxManager;
import login.google.FirebaseHelper;
import play.BillingManager;

/** 配置生效后继续启动：申请权限，初始化配置里开启的服务 */
public final class PermissionsUtil {
    private static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    public static void initPermission(Activity activity) {
        // Android 13+ 推送需要通知权限
        if (FirebaseHelper.enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !ContextUtil.isDestroy(activity)
                && activity.checkSelfPermission(NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; the steps below run at once without waiting for the
            // user's answer.
            activity.requestPermissions(new String[]{NOTIFICATIONS}, 1001);
        }
        if (SdkConfigManager.admobEnabled) {
            AdmobManager.initAdmob();
        }
        if (SdkConfigManager.maxEnabled) {
            AppLovinMaxManager.init();
        }
        FirebaseHelper.initAnalytics();
        FirebaseHelper.fetchToken();
        // Billing gets the Activity because BillingManager.init builds its client from it on the
        // first call.
        BillingManager.init(activity);
    }
}
