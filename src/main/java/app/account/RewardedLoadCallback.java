/*
 * Receives the result of loading one rewarded ad and records it in the shared AdState. On success
 * it stores the ad and its unit ID, works out the platform name, attaches revenue tracking,
 * cancels the pending timeout and notifies the game. Unless loadOnly is set, it then shows the ad
 * right away with RewardedFullScreenCallback attached. On failure it resets AdState and fails with
 * the error's toString() text.
 */
package app.account;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

// 激励广告加载回调，非仅加载时加载成功后立即展示
public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    // 广告单元ID
    public final String adId;
    // 是否仅加载
    public final boolean loadOnly;

    public RewardedLoadCallback(String adId, boolean loadOnly) {
        this.adId = adId;
        this.loadOnly = loadOnly;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        String e = loadAdError.toString();
        LogTool.d("广告失败onAdFailed: " + FastJsonUtils.toJson(loadAdError));

        AdState.reset();
        AdState.fail(e);
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        AdState.rewardedAd = rewardedAd;
        LogTool.d("onAdReady");
        LogTool.d("adapter class name: " + AdState.rewardedAd.getResponseInfo().getMediationAdapterClassName());

        AdState.lastAdId = adId;
        AdState.adId = AdState.lastAdId;
        AdState.loaded = true;

        // 取类名最后一段作为广告平台名称
        String className = AdState.rewardedAd.getResponseInfo().getMediationAdapterClassName();
        if (className != null) {
            // The platform is the text after the last dot of the adapter class name, so
            // x.y.SomeAdapter gives SomeAdapter. A name with no dot is kept whole, because
            // lastIndexOf returns -1 and -1 + 1 = 0. A null name gives AdMob.
            AdState.adPlatform = className.substring(className.lastIndexOf(".") + 1);
        } else {
            AdState.adPlatform = "AdMob";
        }

        // 订阅广告收益
        AdState.rewardedAd.setOnPaidEventListener(new PaidEventListener(rewardedAd));

        // 重置已获得广告激励
        AdState.rewardedEarned = false;
        LogTool.d("callLoadSuccess");
        // Cancelling and clearing both the timer and the task stops TimeoutTask from failing a
        // request that has already loaded.
        if (AdState.timeoutTimer != null) {
            AdState.timeoutTimer.cancel();
        }
        if (AdState.timeoutTask != null) {
            AdState.timeoutTask.cancel();
        }
        AdState.timeoutTimer = null;
        AdState.timeoutTask = null;
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.loadSuccess();
        }

        // In load-only mode the ad stays stored in AdState for a later show, and the reset below
        // is skipped.
        if (loadOnly) {
            return;
        }

        if (!AdState.initialized) {
            AdState.fail("调用失败，admob未初始化，或未导入admob依赖库");
        } else if (AdState.rewardedAd != null) {
            AdState.rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback());
            AdState.rewardedAd.show(AwInSDK.mActivity, new RewardedEarnedListener());
        } else {
            LogTool.d("广告未加载");
        }
        AdState.reset();
    }
}
