/*
 * Deprecated listener for the older loadAd and showAd ad flow.
 */
package com.zalnovio.sdk.callback;

/** 旧版广告回调（AwInSDK.loadAd/showAd） */
@Deprecated
public interface AwAdListener {
    void initSuccess();

    void loadSuccess();

    void onVideoStart();

    void onAdClick();

    void onVideoClosed();
}
