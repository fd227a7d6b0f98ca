/*
 * Handles the full-screen events of a shown rewarded ad. Click, close, show and display failure
 * are logged and forwarded to AwInSDK.rewardedAdListener when one is set. Click and close send an
 * AdReportData with ad type "0", built from RewardedAdManager's placement, adId, adData and
 * platform. Show only notifies and records "ad_show_success", because the reward listener sends
 * the show report. Close and display failure both reset the manager.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Locale;

import app.bridge.AdReporter;

public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    @Override
    public void onAdClicked() {
        LogTool.d("点击广告");
        LogTool.d("callAdClick");
        //回调
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClicked();
        }

        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = RewardedAdManager.placement;
        adReportData.ad_id = RewardedAdManager.adId;
        adReportData.ad_type = "0";
        adReportData.action_type = "click";
        adReportData.ad_platform = RewardedAdManager.platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = RewardedAdManager.adData;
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
        LogTool.d("callVideoClose");
        //回调
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedClosed();
        }

        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = RewardedAdManager.placement;
        adReportData.ad_id = RewardedAdManager.adId;
        adReportData.ad_type = "0";
        adReportData.action_type = "close";
        adReportData.ad_platform = RewardedAdManager.platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = RewardedAdManager.adData;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {

            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);

        // Reset comes after the close report so the report still reads the manager's fields.
        RewardedAdManager.reset();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        LogTool.d("广告播放失败");
        //回调
        if (AwInSDK.rewardedAdListener != null) {
            // Joins code and message with a colon, e.g. code 3 and message "x" give "3:x".
            AwInSDK.rewardedAdListener.onRewardedDisplayFailed(String.format(Locale.ROOT, "%s:%s", adError.getCode(), adError.getMessage()));
        }

        RewardedAdManager.trackEvent("ad_show_failed", RewardedAdManager.placement, RewardedAdManager.adId, adError.toString());

        // Reset after a failed display, as after a close.
        RewardedAdManager.reset();
    }

    @Override
    public void onAdImpression() {
        // Impressions are only logged.
        LogTool.d("Ad recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        LogTool.d("onAdVideoStart");
        LogTool.d("callVideoStart");

        //回调
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedStart();
        }

        // No AdReportData is sent here; the reward listener sends it when the reward is earned.
        RewardedAdManager.trackEvent("ad_show_success", RewardedAdManager.placement, RewardedAdManager.adId, "show_ad_success");
    }
}
