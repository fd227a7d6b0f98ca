/*
 * Receives the outcome of one rewarded load request and publishes it into RewardedAdManager. The
 * constructor fixes the ad id, ad data and preload flag for that request. A failure is reported
 * through onLoadFailed and the manager is then reset. On success it stores the ad, id, data and
 * mediation platform, then notifies the listener. Unless it is preloading, it then shows the ad
 * with the paid, full-screen and reward listeners attached, and resets.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    private final String adId;
    private final String adData;
    private final boolean isPreload;

    public RewardedLoadCallback(String adId, String adData, boolean isPreload) {
        this.adId = adId;
        this.adData = adData;
        this.isPreload = isPreload;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        String msg = adError.toString();
        LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(adError));
        // onLoadFailed runs before reset so the failure event still carries the requestAdId it
        // held.
        RewardedAdManager.onLoadFailed(msg);
        RewardedAdManager.reset();
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        RewardedAdManager.rewardedAd = ad;
        ResponseInfo responseInfo = ad.getResponseInfo();
        LogTool.d("onAdReady");
        LogTool.d("adapter class name: " + responseInfo.getMediationAdapterClassName());

        RewardedAdManager.requestAdId = adId;
        // adId is copied from requestAdId so later reports read it through adId.
        RewardedAdManager.adId = RewardedAdManager.requestAdId;
        RewardedAdManager.adData = this.adData;
        RewardedAdManager.loaded = true;
        String adapterClassName = ad.getResponseInfo().getMediationAdapterClassName();
        if (adapterClassName != null) {
            try {
                // Keeps the text after the last dot, so "a.b.XyzAdapter" gives "XyzAdapter". With
                // no dot, the whole name is kept. A null name becomes "AdMob".
                RewardedAdManager.platform = adapterClassName.substring(adapterClassName.lastIndexOf(".") + 1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            RewardedAdManager.platform = "AdMob";
        }

        //回调
        LogTool.d("callLoadSuccess");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoaded();
        }

        // placement is whatever RewardedAdManager.placement already holds; this callback never
        // sets it.
        RewardedAdManager.trackEvent("ad_load_success", RewardedAdManager.placement, RewardedAdManager.requestAdId, "load_success");

        // Unless isPreload, the ad is shown at once with the paid, full-screen and
        // reward listeners attached.
        if (!isPreload) {
            RewardedAdManager.trackEvent("ad_show", RewardedAdManager.placement, RewardedAdManager.requestAdId, "show_ad");

            if (RewardedAdManager.rewardedAd != null) {
                RewardedAdManager.rewardedAd.setOnPaidEventListener(new RewardedPaidListener(RewardedAdManager.rewardedAd));
                RewardedAdManager.rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback());
                // The reward listener passed here sends the show report when the user earns the
                // reward.
                RewardedAdManager.rewardedAd.show(AwInSDK.mActivity, new RewardedEarnedRewardListener());
            } else {
                LogTool.d("广告未加载");
            }

            // Reset runs right after show is called, before any full-screen or reward event, so
            // those callbacks see the fields as reset leaves them.
            RewardedAdManager.reset();
        }


    }
}
