// Stand-in for the AppLovin MAX SDK's MaxAdView (not the real SDK): a banner view. loadAd answers on the main
// looper with onAdLoaded (onAdLoadFailed for an empty unit id); each time the loaded banner becomes visible its
// impression revenue is paid. A click reports clicked, expanded and collapsed (the landing page came back).
// Auto refresh is only switched on and off: the stand-in does not reload on a timer.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public final class MaxAdView extends FrameLayout {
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
        setOnClickListener(v -> {
            if (loaded != null && listener != null) {
                listener.onAdClicked(loaded);
                listener.onAdExpanded(loaded);
                listener.onAdCollapsed(loaded);
            }
        });
    }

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
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new StandInAd.Error(-5001, "Ad unit id is empty"));
                return;
            }
            loaded = new StandInAd(adUnitId, MaxAdFormat.BANNER);
            listener.onAdLoaded(loaded);
            if (getVisibility() == View.VISIBLE) {
                impression();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        boolean appears = visibility == View.VISIBLE && getVisibility() != View.VISIBLE;
        super.setVisibility(visibility);
        if (appears && loaded != null) {
            new Handler(Looper.getMainLooper()).post(this::impression);
        }
    }

    private void impression() {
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
