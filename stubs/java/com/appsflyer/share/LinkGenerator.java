// Stand-in for the AppsFlyer SDK's LinkGenerator: builds the OneLink invite URL from its parameters
// (an error when no OneLink template id was set).
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }

    /** Parameters the SDK adds itself (pid, referrer uid, site id). */
    final Map<String, String> baseParams = new LinkedHashMap<>();
    private final Map<String, String> userParams = new HashMap<>();

    public LinkGenerator(String mediaSource) {
        baseParams.put("pid", mediaSource);
    }

    public LinkGenerator addParameter(String key, String value) {
        userParams.put(key, value);
        return this;
    }

    public Map<String, String> getUserParams() {
        return userParams;
    }

    public void generateLink(Context context, ResponseListener listener) {
        String oneLinkId = AppsFlyerLib.oneLinkId;
        Handler main = new Handler(Looper.getMainLooper());
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            main.post(() -> listener.onResponseError("OneLink template id is not set"));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>(baseParams);
        params.putAll(userParams);
        // The link is built here with no server call, so it is never shortened as the SDK's links
        // can be.
        Uri.Builder link = Uri.parse("https://app.onelink.me/" + oneLinkId).buildUpon();
        params.forEach((k, v) -> link.appendQueryParameter(k, v == null ? "" : v));
        String url = link.build().toString();
        main.post(() -> listener.onResponse(url));
    }
}
