// Stand-in for the VK SDK's VK: signs in the device's test user (token made from Build and ANDROID_ID);
// the VK auth activity's answer reaches the caller's onActivityResult on the main looper and is read by
// onActivityResult(requestCode, resultCode, data, callback). A test sets testCancel or testError.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.UUID;

public final class VK {
    public static final int AUTH_REQUEST_CODE = 282;
    public static boolean testCancel, testError;

    public static void login(Activity activity, Collection<VKScope> scopes) {
        Intent data = new Intent();
        if (testError) {
            data.putExtra("error", 5);
        } else if (!testCancel) {
            UUID user = UUID.nameUUIDFromBytes(("vk|" + Build.FINGERPRINT + "|"
                    + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).getBytes());
            data.putExtra("access_token", "vk1.a." + user.toString().replace("-", "") + Long.toHexString(user.getLeastSignificantBits()));
        }
        int resultCode = testCancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, AUTH_REQUEST_CODE, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != AUTH_REQUEST_CODE) return false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        } else if (data.hasExtra("error")) {
            callback.onLoginFailed(data.getIntExtra("error", 0));
        } else {
            callback.onLogin(new VKAccessToken(data.getStringExtra("access_token")));
        }
        return true;
    }
}
