// Stand-in for the AppLovin SDK's AppLovinSdkSettings (not the real SDK): verbose logging logs the initialisation.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    boolean verboseLogging;

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }
}
