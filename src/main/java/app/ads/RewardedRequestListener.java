/*
 * Handles MAX rewarded callbacks for one load request, forwards each to AwInSDK.rewardedAdListener
 * and sends AdReportData records with ad_type "0". As with interstitials, the request's unit id,
 * data and network reach RewardedAds only on a successful load, and later click, close, reward and
 * failure events read them from there. The show record with status 1 and revenue is sent from
 * onUserRewarded, not onAdDisplayed, so an ad closed before the reward produces no show record.
 * The reward callback also hands the last paid ad and the reward verification to AdRevenueTracker.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import app.account.AdRevenueTracker;
import app.bridge.AdReporter;

/**
 * Listener for one rewarded load request. Besides the usual ad events it receives the reward
 * callback, which is where the show record is sent.
 */
public final class RewardedRequestListener implements MaxRewardedAdListener {

    /**
     * The MAX unit id this request loads; copied into RewardedAds.adId and loadedAdId on success.
     */
    public final String adId;

    public final String adData;
    /**
     * When true, a successful load only caches the ad; when false, onAdLoaded shows it
     * immediately.
     */
    public final boolean loadOnly;

    public RewardedRequestListener(String adId, String adData, boolean loadOnly) {
        this.adId = adId;
        this.adData = adData;
        this.loadOnly = loadOnly;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        LogTool.d("点击广告");
        LogTool.d("callAdClick");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClicked();
        }
        AdReportData adReportData = new AdReportData();
        // ad_type "0" marks rewarded ads in AdReporter records.
        adReportData.ad_place = RewardedAds.placement;
        adReportData.ad_id = RewardedAds.adId;
        adReportData.ad_type = "0";
        adReportData.action_type = "click";
        adReportData.ad_platform = RewardedAds.network;
        adReportData.advertiser = "Max";
        adReportData.ad_data = RewardedAds.adData;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Without a host listener, only the stored event below records the display failure.
        if (AwInSDK.rewardedAdListener != null) {
            // The host gets "code:message", while the stored event keeps the full error string.
            AwInSDK.rewardedAdListener.onRewardedDisplayFailed(maxError.getCode() + ":" + maxError.getMessage());
        }
        RewardedAds.logEvent("ad_show_failed", RewardedAds.placement, RewardedAds.adId, maxError.toString());
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        // Display sends no AdReportData; the show record comes later from onUserRewarded.
        LogTool.d("广告展示");
        LogTool.d("callVideoStart");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedStart();
        }
        RewardedAds.logEvent("ad_show_success", RewardedAds.placement, RewardedAds.adId, "show_ad_success");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        LogTool.d("广告隐藏");
        LogTool.d("callVideoClose");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClosed();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = RewardedAds.placement;
        adReportData.ad_id = RewardedAds.adId;
        adReportData.ad_type = "0";
        // The close record carries no status or revenue.
        adReportData.action_type = "close";
        adReportData.ad_platform = RewardedAds.network;
        adReportData.advertiser = "Max";
        adReportData.ad_data = RewardedAds.adData;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // The error string is built once and used both for the notification and, through
        // notifyLoadFailed, for the reported message.
        String error = maxError.toString();
        LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(maxError));
        // notifyLoadFailed runs first and cancels the timeout. The cached ad and state are then
        // cleared, so isLoaded no longer reports an ad.
        RewardedAds.notifyLoadFailed(error);
        RewardedAds.rewardedAd = null;
        RewardedAds.loadedAdId = "";
        RewardedAds.isLoaded = false;
        RewardedAds.revenue = 0.0;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        LogTool.d("onAdReady=" + maxAd.getNetworkName());
        RewardedAds.network = maxAd.getNetworkName();
        // adId survives the reset below for later reports; loadedAdId is cleared.
        RewardedAds.adId = RewardedAds.loadedAdId = adId;
        RewardedAds.adData = adData;
        RewardedAds.isLoaded = true;
        LogTool.d("callLoadSuccess");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoaded();
        }
        RewardedAds.logEvent("ad_load_success", RewardedAds.placement, RewardedAds.loadedAdId, "load_success");
        // With loadOnly the ad stays cached with isLoaded true for a later show.
        if (loadOnly) {
            return;
        }
        // ad_show is logged before the isReady check, so it is logged even when showAd is not
        // called.
        RewardedAds.logEvent("ad_show", RewardedAds.placement, RewardedAds.loadedAdId, "show_ad");
        // When isReady is false, nothing is shown and no reward callback can follow, yet the state
        // is still reset below.
        if (RewardedAds.rewardedAd.isReady()) {
            // Attached before showAd so lastAd and revenue are stored for the reward callback.
            RewardedAds.rewardedAd.setRevenueListener(new RewardedRevenueListener());
            RewardedAds.rewardedAd.showAd(RewardedAds.placement);
        }
        // Cleared whether or not isReady allowed the show, so another show needs a new load.
        RewardedAds.rewardedAd = null;
        RewardedAds.loadedAdId = "";
        RewardedAds.isLoaded = false;
        RewardedAds.revenue = 0.0;
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        LogTool.d("onUserRewarded");
        LogTool.d("callRewardVerify");
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedVerify();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = RewardedAds.placement;
        // adId was kept through the post-show reset in onAdLoaded, so the reward record still
        // names the unit.
        adReportData.ad_id = RewardedAds.adId;
        adReportData.status = 1;
        adReportData.ad_type = "0";
        adReportData.action_type = "show";
        adReportData.ad_platform = RewardedAds.network;
        adReportData.advertiser = "Max";
        adReportData.ad_data = RewardedAds.adData;
        // This is still 0.0 if the paid callback has not arrived yet.
        adReportData.revenue = RewardedAds.revenue;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
        // lastAd is null if no paid callback has arrived; revenue tracking is then skipped, but
        // reward verification is still tracked below.
        MaxAd lastAd = RewardedAds.lastAd;
        if (lastAd != null) {
            AdRevenueTracker.trackRevenue(lastAd);
        }
        // This runs after the show report and whether or not lastAd was available.
        AdRevenueTracker.trackRewardVerified();
    }
}
