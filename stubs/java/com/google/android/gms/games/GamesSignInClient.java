// Stand-in for Play Games Services v2's GamesSignInClient: the device's signed-in test player (made from Build and
// ANDROID_ID) grants a server auth code for the server client id; a test sets testCancel or testError.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class GamesSignInClient {
    public static boolean testCancel, testError;
    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (testCancel) return new Task<>(null, new Exception("4: SIGN_IN_REQUIRED"));
        if (testError) return new Task<>(null, new Exception("8: INTERNAL_ERROR"));
        UUID player = UUID.nameUUIDFromBytes(("playgames|" + serverClientId + "|" + Build.FINGERPRINT + "|"
                + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).getBytes());
        return new Task<>("4/0A" + player.toString().replace("-", "") + Long.toHexString(player.getMostSignificantBits()), null);
    }
}
