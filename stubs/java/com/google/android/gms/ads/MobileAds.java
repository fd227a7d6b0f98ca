// Stand-in for the Google Mobile Ads SDK's MobileAds (not the real SDK): initialisation completes on the
// main looper; the ad inspector opens and reports it was closed without error.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    static RequestConfiguration requestConfiguration;
    private static InitializationStatus status;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Unlike the SDK, no adapters are started in this stub, and the status never carries
        // adapter states; the context serves only its package name.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (status == null) {
                status = new InitializationStatus() {
                    @Override
                    public String toString() {
                        return "InitializationStatus{" + context.getPackageName() + ": READY}";
                    }
                };
            }
            if (listener != null) {
                listener.onInitializationComplete(status);
            }
        });
    }

    public static InitializationStatus getInitializationStatus() {
        return status;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        Log.i("MobileAds", "Ad inspector opened");
        // No inspector screen opens in this stub, unlike the SDK; it only logs and reports a close
        // with a null error on the next main-looper turn.
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("MobileAds", "Ad inspector closed");
            if (listener != null) {
                listener.onAdInspectorClosed(null);
            }
        });
    }
}
