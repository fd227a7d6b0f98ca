/*
 * Follows a rewarded ad from load through start, completion, reward verification, click and close,
 * plus load and display failures.
 */
package com.zalnovio.sdk.callback;

public interface RewardedAdListener {
    void onRewardedLoaded();

    void onRewardedLoadFailed(String msg);

    void onRewardedStart();

    void onRewardedClosed();

    void onRewardedCompleted();

    void onRewardedVerify();

    void onRewardedClicked();

    void onRewardedDisplayFailed(String msg);
}
