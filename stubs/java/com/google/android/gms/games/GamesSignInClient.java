// Stand-in for Play Games Services v2's GamesSignInClient: the device's signed-in test player (made from Build and
// ANDROID_ID) grants a server auth code for the server client id.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class GamesSignInClient {
    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        // forceRefreshToken is ignored in this stub; the code is derived on the device, so the
        // same device and client id always get the same code, unlike Play Games, whose server
        // issues it.
        UUID player = UUID.nameUUIDFromBytes(("playgames|" + serverClientId + "|" + Build.FINGERPRINT + "|"
                + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).getBytes());
        return new Task<>("4/0A" + player.toString().replace("-", "") + Long.toHexString(player.getMostSignificantBits()), null);
    }
}
