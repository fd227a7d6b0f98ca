/*
 * Receives the app-open ad's load, show, click, hide and failure callbacks and forwards each to
 * AwInSDK.openAdListener when one is set. Show, click and close are also reported as AdReportData
 * records with ad type "3". A successful load writes its results into the static fields of
 * AppOpenAds, and the report callbacks read them back, so a load must come first for the reports
 * to carry an ad id, network and data. Display failures and hides both call loadAd again. A
 * listener built with loadOnly false shows the ad as soon as it has loaded.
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
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import app.bridge.AdReporter;

public final class AppOpenAdListener implements MaxAdListener {

    /**
     * Copied into AppOpenAds.adId and loadedAdId on a successful load; the report callbacks read
     * that static copy, not this field.
     */
    public final String adId;

    public final String adData;
    /**
     * When true, onAdLoaded only records the load; when false it also shows the ad.
     */
    public final boolean loadOnly;

    public AppOpenAdListener(String adId, String adData, boolean loadOnly) {
        this.adId = adId;
        this.adData = adData;
        this.loadOnly = loadOnly;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        LogTool.d("点击广告");
        LogTool.d("OpenAd---callOpenAdClick");
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClicked();
        }
        // Ad id, network and ad data come from the shared AppOpenAds state set by onAdLoaded;
        // ad_place stays null for app-open ads.
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = null;
        adReportData.ad_id = AppOpenAds.adId;
        adReportData.ad_type = "3";
        adReportData.action_type = "click";
        adReportData.ad_platform = AppOpenAds.network;
        adReportData.advertiser = "Max";
        adReportData.ad_data = AppOpenAds.adData;
        // Server, role and level are added only when Kits.Empty.check finds stored game report
        // data; otherwise those fields stay unset.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        LogTool.d("onAdDisplayFailed: " + FastJsonUtils.toJson(maxError));
        LogTool.d("OpenAd---callOpenAdDisplayFailed:" + maxError);
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayFailed(maxError.getMessage());
        }
        AppOpenAds.logEvent("ad_show_failed", null, AppOpenAds.adId, maxError.toString());
        // Starts a new load after the failed display; if the listener was swapped to a load-only
        // one before showing, that load is recorded but not shown.
        AppOpenAds.appOpenAd.loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        LogTool.d("广告展示");
        LogTool.d("OpenAd---callOpenAdAdDisplayed");
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayed();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = null;
        adReportData.ad_id = AppOpenAds.adId;
        adReportData.status = 1;
        adReportData.ad_type = "3";
        adReportData.action_type = "show";
        adReportData.ad_platform = AppOpenAds.network;
        adReportData.advertiser = "Max";
        adReportData.ad_data = AppOpenAds.adData;
        // Revenue is whatever AppOpenRevenueListener last stored in AppOpenAds.revenue; onAdLoaded
        // resets it to 0.0 after a show attempt.
        adReportData.revenue = AppOpenAds.revenue;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
        AppOpenAds.logEvent("ad_show_success", null, AppOpenAds.adId, "show_ad_success");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        LogTool.d("广告隐藏");
        LogTool.d("OpenAd---callOpenAdClose");
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClose();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = null;
        adReportData.ad_id = AppOpenAds.adId;
        adReportData.ad_type = "3";
        adReportData.action_type = "close";
        adReportData.ad_platform = AppOpenAds.network;
        adReportData.advertiser = "Max";
        adReportData.ad_data = AppOpenAds.adData;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
        // Preloads the next ad once this one closes.
        AppOpenAds.appOpenAd.loadAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        String error = maxError.toString();
        LogTool.d("onAdLoadFailed: " + FastJsonUtils.toJson(maxError));
        // AppOpenAds.notifyLoadFailed also cancels any pending load timeout before it notifies the
        // host listener.
        AppOpenAds.notifyLoadFailed(error);
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        LogTool.d("onAdLoaded=" + maxAd.getNetworkName());
        AppOpenAds.network = maxAd.getNetworkName();
        // loadedAdId is the id used in the load and failure events, and it is cleared below after
        // a show attempt.
        AppOpenAds.adId = AppOpenAds.loadedAdId = adId;
        AppOpenAds.adData = adData;
        AppOpenAds.isLoaded = true;
        LogTool.d("OpenAd---callLoadOpenAdlSuccess");
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoaded();
        }
        AppOpenAds.logEvent("ad_load_success", null, AppOpenAds.loadedAdId, "load_success");
        // A load-only listener returns here, leaving isLoaded true and loadedAdId set for a later
        // show.
        if (loadOnly) {
            return;
        }
        AppOpenAds.logEvent("ad_show", null, AppOpenAds.loadedAdId, "show_ad");
        // Shows only if the ad reports ready; if it does not, nothing is shown but the state below
        // is still reset.
        if (AppOpenAds.appOpenAd.isReady()) {
            // Later callbacks go to a load-only listener, so the reload on close does not show again.
            AppOpenAds.appOpenAd.setListener(new AppOpenAdListener(adId, adData, true));
            AppOpenAds.appOpenAd.setRevenueListener(new AppOpenRevenueListener());
            AppOpenAds.appOpenAd.showAd(null);
        }
        // Runs whether or not showAd was called: loadedAdId becomes empty, isLoaded false and
        // revenue 0.0, so a shown ad is no longer counted as loaded.
        LogTool.d("OpenAd---resetLocalAd");
        AppOpenAds.loadedAdId = "";
        AppOpenAds.isLoaded = false;
        AppOpenAds.revenue = 0.0;
    }
}
