/*
 * Banner ad events: load, display failure, click, expand and collapse.
 */
package com.zalnovio.sdk.callback;

public interface BannerAdListener {
    void onBannerLoadedSuccess();

    void onBannerLoadFailed(String msg);

    void onBannerDisplayFailed(String msg);

    void onBannerClicked();

    void onBannerExpanded();

    void onBannerCollapsed();
}
