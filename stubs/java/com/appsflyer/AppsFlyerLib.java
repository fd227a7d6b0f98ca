// Stand-in for the AppsFlyer SDK's AppsFlyerLib: keeps its settings and the events it is given, and logs them.
// start() answers the conversion listener with an organic install and the deep-link listener with the link the
// launching activity was opened with (NOT_FOUND when none).
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    public static String devKey, customerUserId, oneLinkId;
    public static boolean started;
    public static AppsFlyerConversionListener conversionListener;
    public static DeepLinkListener deepLinkListener;
    /** Logged events: "eventName" plus its values. */
    public static final List<Map<String, Object>> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setAppInviteOneLink(String oneLinkId) {
        AppsFlyerLib.oneLinkId = oneLinkId;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        Log.i("AppsFlyer", "init " + key);
        return this;
    }

    /** Made once per install: install time in ms, '-', 19 random digits. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer", 0);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            Random r = new Random();
            uid = System.currentTimeMillis() + "-" + (1000000000000000000L + (r.nextLong() & Long.MAX_VALUE) % 8999999999999999999L);
            sp.edit().putString("uid", uid).putLong("install_time", System.currentTimeMillis()).apply();
        }
        return uid;
    }

    public void start(Context context) {
        String uid = getAppsFlyerUID(context);
        SharedPreferences sp = context.getSharedPreferences("appsflyer", 0);
        boolean first = !sp.getBoolean("launched", false);
        sp.edit().putBoolean("launched", true).apply();
        started = true;
        Log.i("AppsFlyer", "start uid=" + uid + " customerUserId=" + customerUserId);
        Uri link = context instanceof Activity ? ((Activity) context).getIntent().getData() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (conversionListener != null) {
                Map<String, Object> data = new HashMap<>();
                // This stub always reports an organic install, while the SDK answers with the
                // attribution its servers return.
                data.put("af_status", "Organic");
                data.put("is_first_launch", first);
                data.put("install_time", String.valueOf(sp.getLong("install_time", 0)));
                conversionListener.onConversionDataSuccess(data);
            }
            if (deepLinkListener != null) {
                Map<String, String> values = new HashMap<>();
                if (link != null && link.isHierarchical()) {
                    for (String name : link.getQueryParameterNames()) values.put(name, link.getQueryParameter(name));
                }
                // The link's query parameters become the deep-link values directly and the link is
                // never deferred, while the SDK resolves links through its servers.
                deepLinkListener.onDeepLinking(new DeepLinkResult(link == null ? null : new DeepLink(values, false), null));
            }
        });
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (devKey == null || devKey.isEmpty()) {
            if (listener != null) main.post(() -> listener.onError(41, "No dev key"));
            return;
        }
        Map<String, Object> event = new HashMap<>();
        if (values != null) event.putAll(values);
        event.put("eventName", eventName);
        synchronized (events) {
            events.add(event);
        }
        Log.i("AppsFlyer", "logEvent " + eventName + " " + values);
        if (listener != null) main.post(listener::onSuccess);
    }
}
