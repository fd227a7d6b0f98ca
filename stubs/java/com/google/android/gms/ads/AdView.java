// Stand-in for the Google Mobile Ads SDK's AdView (not the real SDK): a banner view. loadAd answers on the main
// looper with onAdLoaded (or onAdFailedToLoad for an empty unit id); each time the loaded banner becomes visible it
// counts an impression and a paid event. A click reports clicked, opened and closed (the landing page came back).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (responseInfo != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                adListener.onAdFailedToLoad(new LoadAdError(1, adSize == null ? "Missing ad size." : "Missing ad unit ID.", "com.google.android.gms.ads"));
                return;
            }
            responseInfo = new ResponseInfo(adUnitId);
            adListener.onAdLoaded();
            if (getVisibility() == View.VISIBLE) {
                impression();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        boolean appears = visibility == View.VISIBLE && getVisibility() != View.VISIBLE;
        super.setVisibility(visibility);
        if (appears && responseInfo != null) {
            new Handler(Looper.getMainLooper()).post(this::impression);
        }
    }

    private void impression() {
        adListener.onAdImpression();
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(adUnitId));
        }
    }
}
