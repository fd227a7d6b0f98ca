// Stand-in for the Google Mobile Ads SDK's AdView (not the real SDK): a banner view, loading and showing as
// StandInBanner says: onAdLoaded (or onAdFailedToLoad without a unit id or size); an impression counts an impression
// and a paid event. A click reports clicked, opened and closed (the landing page came back).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends StandInBanner {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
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
        // The request is ignored in this stub, which loads nothing over the network, unlike the
        // SDK; the answer depends only on the ad size and unit id being set.
        answerLoad(adSize == null ? "Missing ad size." : adUnitId == null || adUnitId.isEmpty() ? "Missing ad unit ID." : null);
    }

    @Override
    protected void failed(String reason) {
        adListener.onAdFailedToLoad(new LoadAdError(1, reason, "com.google.android.gms.ads"));
    }

    @Override
    protected void loaded() {
        responseInfo = new ResponseInfo(adUnitId);
        adListener.onAdLoaded();
    }

    @Override
    protected void impression() {
        adListener.onAdImpression();
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(adUnitId));
        }
    }

    @Override
    protected void clicked() {
        // Clicked, opened and closed all fire at once in this stub; the SDK fires closed only when
        // the user comes back from the landing page.
        adListener.onAdClicked();
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
