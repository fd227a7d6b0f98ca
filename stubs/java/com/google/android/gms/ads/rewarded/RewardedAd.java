// Stand-in for the Google Mobile Ads SDK's RewardedAd (not the real SDK): loads and shows as StandInFullScreenAd says,
// with a reward after the paid event.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;

public abstract class RewardedAd extends StandInFullScreenAd {
    RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        answerLoad(adUnitId, loadCallback, id -> new RewardedAd(id) {
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        // The reward item carries no amount or type, unlike the SDK's.
        present(rewardListener == null ? null : () -> rewardListener.onUserEarnedReward(new RewardItem() {
        }));
    }
}
