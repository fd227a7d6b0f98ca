/*
 * Follows an app-open ad through load, display, click and close, with failure messages.
 */
package com.zalnovio.sdk.callback;

public interface OpenAdListener {
    void onOpenAdLoaded();

    void onOpenAdLoadFailed(String msg);

    void onOpenAdDisplayed();

    void onOpenAdDisplayFailed(String msg);

    void onOpenAdClicked();

    void onOpenAdClose();
}
