// Stand-in for Firebase Cloud Messaging: the registration token is made once per install and kept in the app's preferences.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        SharedPreferences sp = ActivityThread.currentApplication().getSharedPreferences("firebase_messaging", 0);
        String token = sp.getString("token", null);
        if (token == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            // The token is made on the device in this stub, not by FCM's servers, and it never
            // rotates until app data is cleared.
            token = id.substring(0, 22) + ":APA91b" + UUID.randomUUID().toString().replace("-", "") + id;
            sp.edit().putString("token", token).apply();
        }
        return new Task<>(token, null);
    }
}
