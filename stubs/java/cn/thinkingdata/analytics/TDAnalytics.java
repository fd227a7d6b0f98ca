// Stand-in for the ThinkingData SDK's TDAnalytics: keeps events, user and super properties, and logs each call.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TDAnalytics {
    private static String distinctId, deviceId;
    private static boolean logEnabled;
    /** Tracked events: {"#event_name": name, "properties": {super properties + event properties}}. */
    public static final List<JSONObject> events = new ArrayList<>();
    public static final Map<String, Object> userProperties = new LinkedHashMap<>();
    public static final Map<String, Object> superProperties = new LinkedHashMap<>();

    /**
     * Nothing is uploaded: unlike the SDK, which sends data to serverUrl, this stub only keeps
     * events and properties in memory for tests to read.
     */
    public static void init(Context context, String appId, String serverUrl) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sp = context.getSharedPreferences("thinkingdata", 0);
        if (deviceId == null) {
            deviceId = madeOnce(sp, "device_id");
        }
        distinctId = madeOnce(sp, "distinct_id");
        log("init " + appId + " " + serverUrl + " distinct_id=" + distinctId);
    }

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    /**
     * Only logs the call; unlike the SDK, no sharing is set up.
     */
    public static void enableThirdPartySharing(int types) {
        log("enableThirdPartySharing " + types);
    }

    /**
     * Only logs the call; no automatic events such as app start are ever tracked, unlike the SDK.
     */
    public static void enableAutoTrack(int types) {
        log("enableAutoTrack " + types);
    }

    public static synchronized void track(String eventName, JSONObject properties) {
        // Event properties override super properties of the same key; the preset device and time
        // properties that the SDK adds are absent here.
        JSONObject props = new JSONObject(superProperties);
        try {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                props.put(key, properties.get(key));
            }
            events.add(new JSONObject().put("#event_name", eventName).put("properties", props));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        log("track " + eventName + " " + props);
    }

    public static synchronized void userSet(JSONObject properties) {
        forEach(properties, userProperties::put);
        log("user_set " + properties);
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        forEach(properties, superProperties::put);
        log("super_properties " + properties);
    }

    public static synchronized void userSetOnce(JSONObject properties) {
        forEach(properties, userProperties::putIfAbsent);
        log("user_setOnce " + properties);
    }

    public static synchronized void userAdd(JSONObject properties) {
        forEach(properties, (k, v) -> {
            if (!(v instanceof Number)) return;
            Object old = userProperties.get(k);
            userProperties.put(k, (old instanceof Number ? ((Number) old).doubleValue() : 0) + ((Number) v).doubleValue());
        });
        log("user_add " + properties);
    }

    public static synchronized void userUnset(String... properties) {
        for (String key : properties) userProperties.remove(key);
        log("user_unset " + String.join(",", properties));
    }

    public static synchronized void userDelete() {
        userProperties.clear();
        log("user_del");
    }

    public static synchronized void userAppend(JSONObject properties) {
        append(properties, false);
        log("user_append " + properties);
    }

    public static synchronized void userUniqAppend(JSONObject properties) {
        append(properties, true);
        log("user_uniq_append " + properties);
    }

    public static String getDistinctId() {
        return distinctId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    // an id kept in the preferences, made on first use
    private static String madeOnce(SharedPreferences sp, String key) {
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(key, id).apply();
        }
        return id;
    }

    private static void append(JSONObject properties, boolean unique) {
        forEach(properties, (k, v) -> {
            if (!(v instanceof JSONArray)) return;
            Object old = userProperties.get(k);
            List<Object> list = old instanceof List ? (List<Object>) old : new ArrayList<>();
            JSONArray add = (JSONArray) v;
            for (int i = 0; i < add.length(); i++) {
                Object item = add.opt(i);
                if (!unique || !list.contains(item)) list.add(item);
            }
            userProperties.put(k, list);
        });
    }

    private static void forEach(JSONObject properties, java.util.function.BiConsumer<String, Object> action) {
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            action.accept(key, properties.opt(key));
        }
    }

    private static void log(String msg) {
        if (logEnabled) Log.i("ThinkingAnalytics", msg);
    }
}
