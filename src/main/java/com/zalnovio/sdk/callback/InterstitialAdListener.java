/*
 * Follows an interstitial ad through load, display, click and close, with failure messages for
 * load and display.
 */
package com.zalnovio.sdk.callback;

public interface InterstitialAdListener {
    void onInterstitialLoadSuccess();

    void onInterstitialLoadFailed(String msg);

    void onInterstitialDisplayed();

    void onInterstitialDisplayFailed(String msg);

    void onInterstitialClosed();

    void onInterstitialClicked();
}
