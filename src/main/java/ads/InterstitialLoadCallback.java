/*
 * Receives the outcome of one interstitial load request and publishes it into
 * InterstitialAdManager. The constructor fixes the ad id, ad data and preload flag for that
 * request. A failure is reported through onLoadFailed and the manager is then reset. On success it
 * stores the ad, id, data and mediation platform, then notifies the listener. Unless it is
 * preloading, it then attaches the paid and full-screen callbacks, shows the ad on
 * AwInSDK.mActivity and resets.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    private final String adId;
    private final String adData;
    private final boolean isPreload;

    public InterstitialLoadCallback(String adId, String adData, boolean isPreload) {
        this.adId = adId;
        this.adData = adData;
        this.isPreload = isPreload;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        String msg = adError.toString();
        LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(adError));
        // onLoadFailed runs before reset so the failure event still carries the requestAdId it
        // held.
        InterstitialAdManager.onLoadFailed(msg);
        InterstitialAdManager.reset();
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        super.onAdLoaded(ad);
        InterstitialAdManager.interstitialAd = ad;

        ResponseInfo responseInfo = ad.getResponseInfo();
        LogTool.d("onAdReady");
        LogTool.d("adapter class name: " + responseInfo.getMediationAdapterClassName());

        InterstitialAdManager.requestAdId = adId;
        // adId is copied because reset clears requestAdId but not adId, and the full-screen
        // reports read adId.
        InterstitialAdManager.adId = InterstitialAdManager.requestAdId;
        InterstitialAdManager.loaded = true;
        InterstitialAdManager.adData = this.adData;
        String adapterClassName = responseInfo.getMediationAdapterClassName();
        if (adapterClassName != null) {
            try {
                // Keeps the text after the last dot, so "a.b.XyzAdapter" gives "XyzAdapter". With
                // no dot, the whole name is kept. A null name becomes "AdMob".
                InterstitialAdManager.platform = adapterClassName.substring(adapterClassName.lastIndexOf(".") + 1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            InterstitialAdManager.platform = "AdMob";
        }

        //回调
        LogTool.d("callLoadInterstitialSuccess");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
        }

        // placement is whatever InterstitialAdManager.placement already holds; this callback never
        // sets it.
        InterstitialAdManager.trackEvent("ad_load_success", InterstitialAdManager.placement, InterstitialAdManager.requestAdId, "load_success");

        // Unless isPreload, the ad is shown at once and the manager is reset right
        // after show is called.
        if (!isPreload) {
            InterstitialAdManager.trackEvent("ad_show", InterstitialAdManager.placement, InterstitialAdManager.requestAdId, "show_ad");
            if (InterstitialAdManager.interstitialAd != null) {
                InterstitialAdManager.interstitialAd.setOnPaidEventListener(new InterstitialPaidListener(InterstitialAdManager.interstitialAd));
                InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback());
                InterstitialAdManager.interstitialAd.show(AwInSDK.mActivity);
            }

            // Reset runs right after show is called. The full-screen reports then read placement,
            // adId, adData and platform, which reset keeps. They also read revenue, which reset
            // sets to 0.0 until a paid event writes it.
            InterstitialAdManager.reset();
        }
    }


}
