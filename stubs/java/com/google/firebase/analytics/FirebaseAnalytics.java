// Stand-in for Firebase Analytics: keeps each logged event (name and parameters) and logs it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    /** Every event logged, in order, as "event_name" plus its parameters. */
    public static final List<Bundle> events = new ArrayList<>();
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Unlike Firebase, event names are not checked in this stub for length or reserved
        // prefixes; every call is kept in events.
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("event_name", name);
        synchronized (events) {
            events.add(event);
        }
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + event);
    }
}
