// Stand-in for the AppLovin MAX SDK's MaxReward (not the real SDK): what a rewarded ad grants.
package com.applovin.mediation;

/**
 * Empty here; the real MaxReward gives a label and an amount.
 */
public interface MaxReward {
}
