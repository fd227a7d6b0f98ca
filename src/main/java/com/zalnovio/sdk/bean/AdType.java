/*
 * Ad formats: rewarded, banner, interstitial and app-open.
 */
package com.zalnovio.sdk.bean;

public enum AdType {
    REWARDED, BANNER, INTERSTITIAL, OPENAD
}
