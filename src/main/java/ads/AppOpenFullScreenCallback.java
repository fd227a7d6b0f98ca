/*
 * Reacts to the full-screen events of a shown app-open ad. Click, close, show and display failure
 * are logged and forwarded to AwInSDK.openAdListener when one is set. Click, close and show then
 * send an AdReportData through AdReporter, with ad type "3", no placement, and AppOpenAdManager's
 * adId, adData and platform. Show and display failure also record a trackEvent entry. Nothing here
 * clears manager state, so those fields must still describe the shown ad when these events arrive.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.bridge.AdReporter;

/**
 * 开屏回调
 */
public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        LogTool.d("onAdClicked");
        //回调
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClicked();
        }

        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = null;
        adReportData.ad_id = AppOpenAdManager.adId;
        adReportData.ad_type = "3";
        adReportData.action_type = "click";
        adReportData.ad_platform = AppOpenAdManager.platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = AppOpenAdManager.adData;
        // Server, role and level are attached only when the stored game report data is not judged
        // empty; otherwise they stay unset.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        LogTool.d("onAdDismissedFullScreenContent");
        //回调
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdClose();
        }

        // Built like the click report; only action_type differs.
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = null;
        adReportData.ad_id = AppOpenAdManager.adId;
        adReportData.ad_type = "3";
        adReportData.action_type = "close";
        adReportData.ad_platform = AppOpenAdManager.platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = AppOpenAdManager.adData;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        LogTool.d("onAdFailedToShowFullScreenContent" + FastJsonUtils.toJson(adError));
        //回调
        if (AwInSDK.openAdListener != null) {
            // The listener gets only the error message, while the tracked event below stores the
            // full adError.toString() text.
            AwInSDK.openAdListener.onOpenAdDisplayFailed(adError.getMessage());
        }

        AppOpenAdManager.trackEvent("ad_show_failed", null, AppOpenAdManager.adId, adError.toString());
    }

    /**
     * Impressions are only logged; nothing is forwarded or reported.
     */
    @Override
    public void onAdImpression() {
        super.onAdImpression();
        LogTool.d("onAdImpression");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        LogTool.d("onAdShowedFullScreenContent");
        //回调
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdDisplayed();
        }

        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = null;
        adReportData.ad_id = AppOpenAdManager.adId;
        // Only the show report sets status 1 and revenue. The revenue is whatever
        // AppOpenAdManager.revenue holds now, as last written by the paid listener or the load
        // callback.
        adReportData.status = 1;
        adReportData.ad_type = "3";
        adReportData.action_type = "show";
        adReportData.ad_platform = AppOpenAdManager.platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = AppOpenAdManager.adData;
        adReportData.revenue = AppOpenAdManager.revenue;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);

        // Pairs with the "ad_show" event that the load callback records just before calling show.
        AppOpenAdManager.trackEvent("ad_show_success", null, AppOpenAdManager.adId, "show_ad_success");
    }
}
