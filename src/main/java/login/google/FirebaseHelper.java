/*
 * Holds the Firebase Analytics instance and fetches the Firebase Messaging token, both gated on
 * the enabled flag. fetchToken does nothing until initAnalytics has stored an instance, so the two
 * must be called in that order.
 */
package login.google;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.LogTool;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.bridge.AdReporter;

public final class FirebaseHelper {
    public static FirebaseAnalytics analytics;
    public static boolean enabled = false;

    public synchronized static void initAnalytics() {
        if (!enabled) {
            return;
        }

        // A failure is logged and leaves analytics null, which also blocks fetchToken.
        try {
            analytics = FirebaseAnalytics.getInstance(AwInSDK.mApplication);
        } catch (Exception e) {
            LogTool.e(e);
        }
    }

    public static void fetchToken() {
        if (FirebaseHelper.analytics == null) {
            return;
        }
        if (!enabled) {
            return;
        }

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                LogTool.w("Firebase获取token失败 :" + task.getException());
                return;
            }

            // The token is kept in Constants.FIREBASE_TOKEN and reported to AdReporter; a failed
            // task is only logged.
            String token = task.getResult();
            Constants.FIREBASE_TOKEN = token;

            AdReporter.reportToken(token, "", "");
            LogTool.d("Firebase获取到token ：" + token);
        });
    }
}
