// Stand-in for the Google Mobile Ads SDK's AdRequest (not the real SDK). A device gets test ads when the
// upper-case MD5 of its ANDROID_ID is among MobileAds' test device ids.
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class AdRequest {

    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || MobileAds.requestConfiguration == null) {
            return false;
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            return MobileAds.requestConfiguration.testDeviceIds.contains(String.format("%032X", new BigInteger(1, md5)));
        } catch (Exception e) {
            return false;
        }
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
