// Stand-in for the AppLovin SDK's AppLovinSdk (not the real SDK): one per app; initialize completes on the main
// looper with a configuration whose country is the device locale's; the mediation debugger only shows.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkConfiguration configuration;

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configuration == null) {
                String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
                configuration = new AppLovinSdkConfiguration() {
                    // Test mode is always off in this stub, while the SDK reports it on for a
                    // device set up as a test device.
                    public boolean isTestModeEnabled() {
                        return false;
                    }

                    public String getCountryCode() {
                        return country;
                    }
                };
                if (settings.verboseLogging) {
                    Log.v("AppLovinSdk", "initialized: sdk key " + config.sdkKey + ", mediation " + config.mediationProvider + ", country " + country);
                }
            }
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * This stub only logs, while the SDK opens the mediation debugger screen.
     */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "Mediation debugger shown");
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
