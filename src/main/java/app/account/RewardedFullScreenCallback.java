/*
 * Turns the full-screen events of a shown rewarded ad into game callbacks and server reports.
 * Showing, clicking and dismissal each notify AwInSDK.awAdListener when it is set, and each sends
 * an AdReportData built from the unit ID, placement and platform in AdState, with ad type "0". A
 * failure to show resets and fails AdState, and dismissal resets AdState after it reports.
 */
package app.account;

import app.bridge.AdReporter;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// 激励广告全屏回调
public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    @Override
    public void onAdClicked() {
        // Called when a click is recorded for an ad.
        LogTool.d("点击广告");
        LogTool.d("callAdClick");

        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onAdClick();
        }

        AdReportData payload = new AdReportData();
        payload.ad_id = AdState.adId;
        payload.ad_place = AdState.adPlace;
        // 广告类型，默认设置为0
        payload.ad_type = "0";
        // 广告平台
        payload.ad_platform = AdState.adPlatform;
        // 点击
        payload.action_type = "click";

        AdReporter.report(payload);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        LogTool.d("广告被撤销");
        LogTool.d("callVideoClose");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onVideoClosed();
        }

        AdReportData payload = new AdReportData();
        // Status is 1 when AdState.rewardedEarned is set by the time the ad is dismissed, and 0
        // otherwise.
        payload.status = AdState.rewardedEarned ? 1 : 0;
        payload.ad_id = AdState.adId;
        payload.ad_place = AdState.adPlace;
        // 广告类型，默认设置为0
        payload.ad_type = "0";
        // 广告平台
        payload.ad_platform = AdState.adPlatform;
        // 关闭
        payload.action_type = "closed";
        AdReporter.report(payload);

        // The report above reads AdState before this reset call.
        AdState.reset();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        LogTool.d("广告播放失败");

        AdState.reset();
        // A failed display sends no report and makes no awAdListener call of its own; the outcome
        // goes through AdState.fail with a fixed message.
        AdState.fail("播放失败");
    }

    /**
     * Impressions are only logged.
     */
    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        LogTool.d("Ad recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        LogTool.d("onAdVideoStart");
        LogTool.d("callVideoStart");
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.onVideoStart();
        }

        AdReportData p = new AdReportData();
        p.ad_id = AdState.adId;
        p.ad_place = AdState.adPlace;
        p.ad_type = "0";
        p.ad_platform = AdState.adPlatform;
        p.action_type = "show";
        AdReporter.report(p);
    }
}
