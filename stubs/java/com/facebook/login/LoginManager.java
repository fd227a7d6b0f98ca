// Stand-in for the Facebook SDK's LoginManager: signs in the device's test user (token made from Build and
// ANDROID_ID), answered through the activity's onActivityResult and the CallbackManager; a test sets
// testCancel to have the user cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {
    public static boolean testCancel;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                AccessToken token = new AccessToken(data.getStringExtra("access_token"), new Date(data.getLongExtra("expires", 0)));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
            return true;
        });
    }

    /**
     * The permissions are ignored, no login screen appears and the token is made on the device,
     * while the SDK signs in through Facebook.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent data = new Intent();
        if (!testCancel) {
            UUID user = UUID.nameUUIDFromBytes(("facebook|" + Build.FINGERPRINT + "|"
                    + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).getBytes());
            data.putExtra("access_token", "EAAB" + user.toString().replace("-", "").toUpperCase());
            data.putExtra("expires", System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
        }
        CallbackManagerImpl.deliver(activity, CallbackManagerImpl.LOGIN, testCancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }
}
