/*
 * Receives MAX banner view callbacks and passes them on to AwInSDK.bannerAdListener and to the
 * reporting calls. A successful load copies this listener's unit id, the network name and the
 * caller's data into the shared BannerAdState. Clicks, display failures and later reports read
 * those shared fields, not the MaxAd, so they describe the most recent successful load. A load
 * failure tears down the cached view so the next request starts fresh. Expanded and displayed both
 * go through BannerAdState.notifyExpanded.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import app.bridge.AdReporter;

/**
 * Banner callbacks for one view. adId is the MAX unit id. adData is the caller's value, passed
 * through to the reports.
 */
public final class BannerRequestListener implements MaxAdViewAdListener {

    public final String adId;
    public final String adData;

    public BannerRequestListener(String adId, String adData) {
        this.adId = adId;
        this.adData = adData;
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {
        LogTool.d("banner onAdExpanded");
        BannerAdState.notifyExpanded();
    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {
        LogTool.d("banner onAdCollapsed");
        LogTool.d("callBannerCollapsed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerCollapsed();
        }
    }

    /**
     * Copies the unit id, network and caller data into the shared state. Later show and click
     * reports read them from there.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        LogTool.d("banner onAdLoaded");
        BannerAdState.adPlatform = maxAd.getNetworkName();
        BannerAdState.adUnitId = adId;
        // adUnitId and adId get the same unit id, but only adUnitId is cleared on load failure, so
        // click reports made after a failure still carry adId.
        BannerAdState.adId = adId;
        BannerAdState.bannerLoaded = true;
        BannerAdState.adData = adData;
        LogTool.d("callBannerLoadedSuccess");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadedSuccess();
        }
        // The load-success event reads adUnitId and adPlace after they are set above, so it
        // describes this load.
        BannerAdState.reportEvent("ad_load_success",BannerAdState.adPlace,BannerAdState.adUnitId,"load_success");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        LogTool.d("banner onAdLoadFailed:" + FastJsonUtils.toJson(error));
        // The host and event are notified with the full error string before the view is torn down.
        BannerAdState.notifyLoadFailed(error.toString());

        LogTool.d("AppLovinSdk--resetLocalAd");

        // Clearing bannerView means the next loadBanner builds a new view instead of taking the
        // cached success path.
        if (BannerAdState.bannerView != null) {
            // The extra parameter is set before stopAutoRefresh so that auto refresh is paused at
            // once rather than after a refresh already under way.
            BannerAdState.bannerView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            BannerAdState.bannerView.stopAutoRefresh();
            BannerAdState.bannerView = null;
            BannerAdState.adUnitId = "";
            BannerAdState.bannerLoaded = false;
            // Revenue goes back to 0.0 so a later report does not carry the failed view's last
            // paid value.
            BannerAdState.revenue = 0.0;
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        LogTool.d("banner onAdClicked");
        LogTool.d("callBannerClicked");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerClicked();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = BannerAdState.adPlace;
        adReportData.ad_id = BannerAdState.adId;
        // ad_type "1" marks banner records; the interstitial and rewarded listeners use "2" and
        // "0".
        adReportData.ad_type = "1";
        adReportData.action_type = "click";
        adReportData.ad_platform = BannerAdState.adPlatform;
        adReportData.advertiser = "Max";
        adReportData.ad_data = BannerAdState.adData;

        // Server, role and level are added only when game data has been saved.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        LogTool.d("banner onAdDisplayFailed:" + FastJsonUtils.toJson(maxError));
        String msg = maxError.toString();
        LogTool.d("callBannerDisplayFailed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerDisplayFailed(msg);
        }
        // The display-failure event uses the retained adId and the same message the host received.
        BannerAdState.reportEvent("ad_show_failed",BannerAdState.adPlace,BannerAdState.adId,msg);
    }

    /**
     * Both displayed and expanded send the same show report.
     */
    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        LogTool.d("banner onAdDisplayed");
        BannerAdState.notifyExpanded();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Hidden is only logged; no host callback or report is sent.
        LogTool.d("onAdHidden from:" + maxAd.getNetworkName());
    }
}
