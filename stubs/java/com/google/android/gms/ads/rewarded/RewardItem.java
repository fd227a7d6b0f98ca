// Stand-in for the Google Mobile Ads SDK's RewardItem (not the real SDK): what a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

/**
 * Lacks the SDK's getAmount and getType.
 */
public interface RewardItem {
}
