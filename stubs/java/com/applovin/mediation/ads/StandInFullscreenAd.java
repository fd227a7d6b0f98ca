// Part of the AppLovin MAX SDK stand-in (not the real SDK; no such type there): what MaxRewardedAd,
// MaxInterstitialAd and MaxAppOpenAd share. loadAd answers on the main looper with onAdLoaded (onAdLoadFailed
// for an empty unit id); showAd runs, on the main looper: displayed, revenue paid, reward (rewarded only), hidden.
// A loaded ad shows once; showing without one reports a display failure.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class StandInFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandInAd loaded;

    StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    /**
     * Never fails for a set unit id, unlike the real SDK, which can report no fill.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loaded = null;
                listener.onAdLoadFailed(adUnitId, new StandInAd.Error(-5001, "Ad unit id is empty"));
            } else {
                loaded = new StandInAd(adUnitId, format);
                listener.onAdLoaded(loaded);
            }
        });
    }

    public void showAd(String placement) {
        StandInAd ad = loaded;
        loaded = null;
        // All callbacks run in one main-looper task; the real SDK hides the ad only when the user
        // closes it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(new StandInAd(adUnitId, format), new StandInAd.Error(-24, "Ad is not ready"));
                return;
            }
            ad.placement = placement;
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {
                });
            }
            listener.onAdHidden(ad);
        });
    }
}
