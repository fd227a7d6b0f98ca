// Stand-in for the AppLovin MAX SDK's MaxInterstitialAd (not the real SDK): loading and showing as
// StandInFullscreenAd says.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public final class MaxInterstitialAd extends StandInFullscreenAd {

    /**
     * The context is not used.
     */
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener adListener) {
        listener = adListener;
    }
}
