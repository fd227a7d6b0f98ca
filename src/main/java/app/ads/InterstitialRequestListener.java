/*
 * Handles MAX interstitial callbacks for one load request and forwards each to
 * AwInSDK.interstitialAdListener and to the reporting calls. The constructor's values reach the
 * shared InterstitialAds state only in onAdLoaded. Every later click, show, close or
 * display-failure event reads placement, unit id, network and data from that state, so reports
 * describe the last successful load. onAdLoaded either keeps the ad cached (loadOnly) or shows it
 * at once and clears the cache. Click, show and close build AdReportData records with ad_type "2".
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import app.bridge.AdReporter;

/**
 * One listener per load request. It carries that request's unit id, ad data and loadOnly flag, and
 * writes them into InterstitialAds only when the load succeeds.
 */
public final class InterstitialRequestListener implements MaxAdListener {

    /**
     * The MAX unit id this request loads; it becomes InterstitialAds.adId and loadedAdId on
     * success.
     */
    public final String adId;
    public final String adData;
    /**
     * When true, a successful load only caches the ad; when false, onAdLoaded shows it
     * immediately.
     */
    public final boolean loadOnly;

    public InterstitialRequestListener(String adId, String adData, boolean loadOnly) {
        this.adId = adId;
        this.adData = adData;
        this.loadOnly = loadOnly;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        LogTool.d("Interstitial onAdClicked");
        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClicked();
        }
        AdReportData adReportData = new AdReportData();
        // Placement and network come from shared state, not from maxAd, so a click is attributed
        // to the last successful load.
        adReportData.ad_place = InterstitialAds.placement;
        adReportData.ad_id = InterstitialAds.adId;
        adReportData.ad_type = "2";
        adReportData.action_type = "click";
        adReportData.ad_platform = InterstitialAds.network;
        adReportData.advertiser = "Max";
        adReportData.ad_data = InterstitialAds.adData;
        // Server, role and level are added only when stored game report data exists; otherwise
        // they stay unset.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // The log gets only the message; the host and the stored event both receive the full
        // toString form.
        LogTool.d("Interstitial onAdDisplayFailed:" + maxError.getMessage());
        LogTool.d("callInterstitialDisplayFailed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayFailed(maxError.toString());
        }
        InterstitialAds.logEvent("ad_show_failed", InterstitialAds.placement, InterstitialAds.adId, maxError.toString());
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        LogTool.d("Interstitial onAdDisplayed");
        LogTool.d("callInterstitialDisplayed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayed();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = InterstitialAds.placement;
        adReportData.ad_id = InterstitialAds.adId;
        // Only the show record carries status 1 and revenue. Revenue is the value last stored by
        // the revenue listener, and 0.0 right after a reset.
        adReportData.status = 1;
        adReportData.ad_type = "2";
        adReportData.action_type = "show";
        adReportData.ad_platform = InterstitialAds.network;
        adReportData.advertiser = "Max";
        adReportData.ad_data = InterstitialAds.adData;
        adReportData.revenue = InterstitialAds.revenue;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
        // The ad_show_success event is logged after the show record has been sent.
        InterstitialAds.logEvent("ad_show_success", InterstitialAds.placement, InterstitialAds.adId, "show_ad_success");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        LogTool.d("Interstitial-ad from:" + maxAd.getNetworkName());
        LogTool.d("callInterstitialClicked");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClosed();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = InterstitialAds.placement;
        adReportData.ad_id = InterstitialAds.adId;
        adReportData.ad_type = "2";
        // The close record has no status or revenue; only the show record carries those.
        adReportData.action_type = "close";
        adReportData.ad_platform = InterstitialAds.network;
        adReportData.advertiser = "Max";
        adReportData.ad_data = InterstitialAds.adData;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        LogTool.d("Interstitial onAdLoadFailed:" + maxError.toString());
        // Unlike the rewarded listener, a failure here only notifies; interstitialAd, loadedAdId
        // and isLoaded are left as they were.
        InterstitialAds.notifyLoadFailed(maxError.toString());
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        LogTool.d("Interstitial onAdLoaded");
        // Network, ids and data are published before the host callback, so the callback and later
        // reports see this load.
        InterstitialAds.network = maxAd.getNetworkName();
        // adId survives the reset below, so click, show and close reports after showAd still carry
        // the unit id. loadedAdId is cleared.
        InterstitialAds.adId = InterstitialAds.loadedAdId = adId;
        InterstitialAds.isLoaded = true;
        InterstitialAds.adData = adData;
        LogTool.d("callLoadInterstitialSuccess");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
        }
        // loadedAdId still equals this request's adId here, because the reset happens only on the
        // show path below.
        InterstitialAds.logEvent("ad_load_success", InterstitialAds.placement, InterstitialAds.loadedAdId, "load_success");
        // With loadOnly the ad stays cached with isLoaded true for a later show.
        if (loadOnly) {
            return;
        }
        // ad_show is logged before the isReady check, so it is logged even when showAd is not
        // called.
        InterstitialAds.logEvent("ad_show", InterstitialAds.placement, InterstitialAds.loadedAdId, "show_ad");
        // When isReady is false, no revenue listener is attached and nothing is shown, but the
        // reset below still runs.
        if (InterstitialAds.interstitialAd.isReady()) {
            // Attached before showAd so the paid callback for this impression updates
            // InterstitialAds.revenue.
            InterstitialAds.interstitialAd.setRevenueListener(new InterstitialRevenueListener());
            InterstitialAds.interstitialAd.showAd(InterstitialAds.placement);
        }
        // State is cleared whether or not isReady allowed the show, so another show needs a new
        // load.
        InterstitialAds.interstitialAd = null;
        InterstitialAds.loadedAdId = "";
        InterstitialAds.isLoaded = false;
        InterstitialAds.revenue = 0.0;
    }
}
