// Stand-in for the AppLovin MAX SDK's MaxRewardedAdListener (not the real SDK).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
