// Stand-in for the AppsFlyer SDK's DeepLink: the values a link carried.
package com.appsflyer.deeplink;

import org.json.JSONObject;

import java.util.Map;

public class DeepLink {
    private final Map<String, String> values;
    private final boolean deferred;

    public DeepLink(Map<String, String> values, boolean deferred) {
        this.values = values;
        this.deferred = deferred;
    }

    public Boolean isDeferred() {
        return deferred;
    }

    public String getDeepLinkValue() {
        return values.get("deep_link_value");
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return new JSONObject(values).toString();
    }
}
