// Stand-in for the VK SDK's VK: signs in the device's test user (token made from Build and ANDROID_ID);
// the VK auth activity's answer reaches the caller's onActivityResult on the main looper (as Facebook's
// CallbackManagerImpl.deliver plays it) and is read by onActivityResult(requestCode, resultCode, data, callback).
// A test sets testCancel.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.facebook.internal.CallbackManagerImpl;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.Collection;
import java.util.UUID;

public final class VK {
    private static final int AUTH_REQUEST_CODE = 282;
    public static boolean testCancel;

    public static void login(Activity activity, Collection<VKScope> scopes) {
        Intent data = new Intent();
        if (!testCancel) {
            UUID user = UUID.nameUUIDFromBytes(("vk|" + Build.FINGERPRINT + "|"
                    + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).getBytes());
            data.putExtra("access_token", "vk1.a." + user.toString().replace("-", "") + Long.toHexString(user.getLeastSignificantBits()));
        }
        // No VK screen opens in this stub, and the scopes are ignored; the token, or a cancel when
        // testCancel is set, goes straight to CallbackManagerImpl.deliver.
        CallbackManagerImpl.deliver(activity, AUTH_REQUEST_CODE, testCancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != AUTH_REQUEST_CODE) return false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        } else {
            callback.onLogin(new VKAccessToken(data.getStringExtra("access_token")));
        }
        return true;
    }
}
