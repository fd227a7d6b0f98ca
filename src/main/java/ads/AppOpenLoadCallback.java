/*
 * Receives the outcome of one app-open load request and publishes it into AppOpenAdManager's
 * static fields. The constructor fixes the ad id, ad data and preload flag for that request. On
 * failure it reports through onLoadFailed and clears the request fields. On success it stores the
 * ad, id, data and mediation platform, then notifies the listener. Unless it is preloading, it
 * then attaches the paid and full-screen callbacks and shows the ad on AwInSDK.mActivity.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    private final String adId;
    private final String adData;
    private final boolean isPreload;

    public AppOpenLoadCallback(String adId, String adData, boolean isPreload) {
        this.adId = adId;
        this.adData = adData;
        this.isPreload = isPreload;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        String msg = adError.toString();
        LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(adError));
        // onLoadFailed runs before requestAdId is cleared, so the failure event still carries the
        // id it held.
        AppOpenAdManager.onLoadFailed(msg);
        AppOpenAdManager.requestAdId = "";
        AppOpenAdManager.loaded = false;
        AppOpenAdManager.revenue = 0.0;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        super.onAdLoaded(ad);
        AppOpenAdManager.appOpenAd = ad;

        ResponseInfo responseInfo = ad.getResponseInfo();
        LogTool.d("onAdReady");
        LogTool.d("adapter class name: " + responseInfo.getMediationAdapterClassName());

        // adId is copied from requestAdId because the full-screen reports read adId, which
        // survives when requestAdId is cleared below.
        AppOpenAdManager.requestAdId = adId;
        AppOpenAdManager.adId = AppOpenAdManager.requestAdId;
        AppOpenAdManager.loaded = true;
        AppOpenAdManager.adData = this.adData;
        String adapterClassName = responseInfo.getMediationAdapterClassName();
        if (adapterClassName != null) {
            try {
                // Keeps the text after the last dot, so "a.b.XyzAdapter" gives "XyzAdapter". With
                // no dot, lastIndexOf returns -1 and the whole name is kept. A null name becomes
                // "AdMob".
                AppOpenAdManager.platform = adapterClassName.substring(adapterClassName.lastIndexOf(".") + 1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            AppOpenAdManager.platform = "AdMob";
        }

        //回调
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoaded();
        }

        AppOpenAdManager.trackEvent("ad_load_success", null, AppOpenAdManager.requestAdId, "load_success");

        // Unless isPreload, the ad is shown at once; the state is then cleared but
        // appOpenAd, adId and adData stay set.
        if (!isPreload) {
            AppOpenAdManager.trackEvent("ad_show", null, AppOpenAdManager.requestAdId, "show_ad");
            // Listeners are attached before show so that paid and display events from this showing
            // reach them.
            ad.setOnPaidEventListener(new AppOpenPaidListener(ad));
            ad.setFullScreenContentCallback(new AppOpenFullScreenCallback());
            ad.show(AwInSDK.mActivity);
            AppOpenAdManager.requestAdId = "";
            AppOpenAdManager.loaded = false;
            AppOpenAdManager.revenue = 0.0;
        }
    }
}
