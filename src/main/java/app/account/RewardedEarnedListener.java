/*
 * Records that the user earned the reward from a Google Mobile Ads rewarded ad by setting the
 * shared AdState.rewardedEarned flag; the reward item itself is not read.
 */
package app.account;

import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

// 旧版激励广告获得奖励：关闭时的上报据此带 status 1
public final class RewardedEarnedListener implements OnUserEarnedRewardListener {
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        LogTool.d("onUserRewarded");
        AdState.rewardedEarned = true;
    }
}
