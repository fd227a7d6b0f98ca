// Stand-in for the antifake library's EmulatorDetectUtil: tells an emulator from android.os.Build values.
package com.snail.antifake.jni;

import android.os.Build;

import java.util.Locale;

public class EmulatorDetectUtil {
    private static final String[] MARKS = {"generic", "emulator", "sdk_gphone", "google_sdk", "goldfish", "ranchu",
            "robolectric", "vbox", "genymotion", "android sdk built for"};

    public static boolean a() {
        String all = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + Build.PRODUCT + "|"
                + Build.DEVICE + "|" + Build.BRAND + "|" + Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        for (String mark : MARKS) {
            if (all.contains(mark)) return true;
        }
        return false;
    }
}
