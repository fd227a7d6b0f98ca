// Stand-in for the AppLovin MAX SDK's MaxAd (not the real SDK): a loaded ad, with the revenue (USD) of its impression.
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();
}
