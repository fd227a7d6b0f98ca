// Stand-in for the AppLovin MAX SDK's MaxAppOpenAd (not the real SDK): loading and showing as
// StandInFullscreenAd says.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public final class MaxAppOpenAd extends StandInFullscreenAd {

    /**
     * The context is not used.
     */
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }

    public void setListener(MaxAdListener adListener) {
        listener = adListener;
    }
}
