/*
 * Handles the full-screen events of a shown interstitial. Click, close, show and display failure
 * are logged and forwarded to AwInSDK.interstitialAdListener when one is set. Click, close and
 * show send an AdReportData with ad type "2", built from InterstitialAdManager's placement, adId,
 * adData and platform. Show and display failure also record a trackEvent entry. Only close resets
 * the manager.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.bridge.AdReporter;

/**
 * 插屏回调
 */
public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    @Override
    public void onAdClicked() {
        LogTool.d("Interstitial onAdClicked");
        LogTool.d("callInterstitialClicked");
        //回调
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClicked();
        }

        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = InterstitialAdManager.placement;
        adReportData.ad_id = InterstitialAdManager.adId;
        adReportData.ad_type = "2";
        adReportData.action_type = "click";
        adReportData.ad_platform = InterstitialAdManager.platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = InterstitialAdManager.adData;
        // Server, role and level are attached only when the stored game report data is not judged
        // empty.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        LogTool.d("广告被撤销");
        LogTool.d("callInterstitialClicked");
        //回调
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialClosed();
        }

        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = InterstitialAdManager.placement;
        adReportData.ad_id = InterstitialAdManager.adId;
        adReportData.ad_type = "2";
        adReportData.action_type = "close";
        adReportData.ad_platform = InterstitialAdManager.platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = InterstitialAdManager.adData;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);

        // Reset runs after the report is sent, dropping the instance and request fields and
        // setting revenue back to 0.0.
        InterstitialAdManager.reset();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        LogTool.d("Interstitial onAdDisplayFailed:" + adError.getMessage());
        LogTool.d("callInterstitialDisplayFailed");
        //回调
        if (AwInSDK.interstitialAdListener != null) {
            // The listener gets only the message, while the tracked event stores the full
            // adError.toString() text.
            AwInSDK.interstitialAdListener.onInterstitialDisplayFailed(adError.getMessage());
        }

        // Unlike close, a display failure does not reset the manager here.
        InterstitialAdManager.trackEvent("ad_show_failed", InterstitialAdManager.placement, InterstitialAdManager.adId, adError.toString());
    }

    @Override
    public void onAdImpression() {
        // Impressions are only logged.
        LogTool.d("Ad recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        LogTool.d("callInterstitialDisplayed");
        //回调
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialDisplayed();
        }

        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = InterstitialAdManager.placement;
        adReportData.ad_id = InterstitialAdManager.adId;
        // Only the show report sets status 1 and revenue, taking whatever
        // InterstitialAdManager.revenue holds at this moment.
        adReportData.status = 1;
        adReportData.ad_type = "2";
        adReportData.action_type = "show";
        adReportData.ad_platform = InterstitialAdManager.platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = InterstitialAdManager.adData;
        adReportData.revenue = InterstitialAdManager.revenue;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);

        // Pairs with the "ad_show" event that the load callback records before calling show.
        InterstitialAdManager.trackEvent("ad_show_success", InterstitialAdManager.placement, InterstitialAdManager.adId, "show_ad_success");
    }
}
