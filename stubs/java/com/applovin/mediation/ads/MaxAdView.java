// Stand-in for the AppLovin MAX SDK's MaxAdView (not the real SDK): a banner view, loading and showing as
// StandInBanner (AdMob stand-in) says: onAdLoaded (onAdLoadFailed for an empty unit id); an impression's revenue is
// paid. A click reports clicked, expanded and collapsed (the landing page came back).
// Auto refresh is only switched on and off: the stand-in does not reload on a timer.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.google.android.gms.ads.StandInBanner;

import java.util.HashMap;
import java.util.Map;

public final class MaxAdView extends StandInBanner {
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private boolean autoRefresh = true;
    private StandInAd loaded;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    /**
     * Kept only for toString; the real SDK acts on some keys, such as adaptive_banner.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void setListener(MaxAdViewAdListener adListener) {
        listener = adListener;
    }

    public void setRevenueListener(MaxAdRevenueListener adRevenueListener) {
        revenueListener = adRevenueListener;
    }

    public void setPlacement(String adPlacement) {
        placement = adPlacement;
    }

    public void loadAd() {
        answerLoad(adUnitId == null || adUnitId.isEmpty() ? "Ad unit id is empty" : null);
    }

    @Override
    protected void failed(String reason) {
        listener.onAdLoadFailed(adUnitId, new StandInAd.Error(-5001, reason));
    }

    @Override
    protected void loaded() {
        loaded = new StandInAd(adUnitId, MaxAdFormat.BANNER);
        listener.onAdLoaded(loaded);
    }

    @Override
    protected void clicked() {
        if (listener != null) {
            listener.onAdClicked(loaded);
            listener.onAdExpanded(loaded);
            listener.onAdCollapsed(loaded);
        }
    }

    @Override
    protected void impression() {
        loaded.placement = placement;
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(loaded);
        }
    }

    @Override
    public String toString() {
        return "MaxAdView{" + adUnitId + ", " + placement + ", autoRefresh=" + autoRefresh + ", extras=" + extraParameters + "}";
    }
}
