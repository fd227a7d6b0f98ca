// Stand-in for the AppLovin SDK's AppLovinSdkConfiguration (not the real SDK): what initialisation found out.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
    boolean isTestModeEnabled();

    String getCountryCode();
}
