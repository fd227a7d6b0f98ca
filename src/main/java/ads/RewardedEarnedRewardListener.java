/*
 * Handles the reward grant of a shown rewarded ad. It flushes AdRevenueTracker and tells
 * AwInSDK.rewardedAdListener that the video completed and the reward is verified. It then sends
 * the "show" AdReportData: ad type "0", status 1, and RewardedAdManager's placement, adId, adData,
 * platform and revenue. Last, it passes the adapter info and ad value that the paid listener saved
 * to AdRevenueTracker. The rewarded show report comes only from here, not from the full-screen
 * show callback.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.account.AdRevenueTracker;
import app.bridge.AdReporter;

public final class RewardedEarnedRewardListener implements OnUserEarnedRewardListener {
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        LogTool.d("onUserRewarded");

        AdRevenueTracker.flush();

        LogTool.d("callVideoCompleted");
        //回调
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedCompleted();
        }


        LogTool.d("callRewardVerify");
        //回调
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedVerify();
        }


        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = RewardedAdManager.placement;
        adReportData.ad_id = RewardedAdManager.adId;
        adReportData.status = 1;
        adReportData.ad_type = "0";
        adReportData.action_type = "show";
        adReportData.ad_platform = RewardedAdManager.platform;
        adReportData.advertiser = "admob";
        adReportData.ad_data = RewardedAdManager.adData;
        adReportData.revenue = RewardedAdManager.revenue;
        // Server, role and level are attached only when the stored game report data is not judged
        // empty.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);


        // Rewarded paid events reach AdRevenueTracker only through this call, because
        // RewardedPaidListener just stores them. It is skipped until both values have been saved.
        if (RewardedAdManager.adapterResponseInfo != null && RewardedAdManager.adValue != null) {
            AdRevenueTracker.trackRevenue(RewardedAdManager.adapterResponseInfo, RewardedAdManager.adValue);
        }
    }
}
