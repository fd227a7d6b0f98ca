/*
 * AdMob listener for a single banner request. It forwards click, expand and load events to the
 * game's bannerAdListener, writes load results into the shared static BannerAdState, and sends
 * click and show reports through AdReporter. Several listeners can exist at once, but they all
 * report from the same BannerAdState, so the values reported are those of whichever request loaded
 * last.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.bridge.AdReporter;

/**
 * Listener for one banner request. Its adUnitId and adData reach BannerAdState only once the
 * banner loads.
 */
public final class BannerRequestListener extends AdListener {

    /**
     * Held until onAdLoaded copies it into BannerAdState; a request that fails never publishes it.
     */
    public final String adUnitId;
    public final String adData;

    public BannerRequestListener(String adUnitId, String adData) {
        this.adUnitId = adUnitId;
        this.adData = adData;
    }

    @Override
    public void onAdClicked() {
        // The game callback fires before the report is built, whether or not BannerAdState holds a
        // loaded banner.
        LogTool.d("banner onAdClicked");
        LogTool.d("callBannerClicked");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerClicked();
        }
        // Click and open reports read BannerAdState, i.e. the last banner that loaded, not this
        // listener's fields. ad_type "1" marks banner reports.
        AdReportData adReportData = new AdReportData();
        // placement is never set by this listener; it is whatever was last written to
        // BannerAdState.placement.
        adReportData.ad_place = BannerAdState.placement;
        adReportData.ad_id = BannerAdState.adId;
        adReportData.ad_type = "1";
        adReportData.action_type = "click";
        adReportData.ad_platform = "admob";
        adReportData.advertiser = "admob";
        adReportData.ad_data = BannerAdState.adData;
        // Game fields are filled in only when game report data has been stored.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdClosed() {
        LogTool.d("banner onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The error is serialised to JSON for the log, while the failure report gets its toString
        // text.
        LogTool.d("banner onAdLoadFailed:" + FastJsonUtils.toJson(loadAdError));
        // onLoadFailed runs before the state is cleared, so its report still carries the previous
        // adUnitId.
        BannerAdState.onLoadFailed(loadAdError.toString());
        // With no adView held, nothing is reset and the failure report is the only effect.
        if (BannerAdState.adView != null) {
            // Clearing adView lets the next loadBanner create a new view instead of reporting
            // success.
            BannerAdState.adUnitId = "";
            BannerAdState.adView = null;
            BannerAdState.isLoaded = false;
            BannerAdState.revenue = 0.0;
        }
    }

    @Override
    public void onAdImpression() {
        LogTool.d("banner onAdImpression");
    }

    @Override
    public void onAdLoaded() {
        LogTool.d("banner onAdLoaded");
        // Both adUnitId and adId get this request's unit id.
        BannerAdState.adUnitId = adUnitId;
        BannerAdState.adId = adUnitId;
        BannerAdState.adData = adData;
        BannerAdState.isLoaded = true;
        LogTool.d("callBannerLoadedSuccess");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadedSuccess();
        }
        // The success event carries the unit id just stored, together with the placement already
        // in BannerAdState.
        BannerAdState.reportAdEvent("ad_load_success", BannerAdState.placement, BannerAdState.adUnitId, "load_success");
    }

    @Override
    public void onAdOpened() {
        LogTool.d("banner onAdOpened");
        LogTool.d("callBannerExpanded");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerExpanded();
        }
        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = BannerAdState.placement;
        adReportData.ad_id = BannerAdState.adId;
        // status 1 with action_type "show" marks an expand as a shown banner; the click report
        // sets no status.
        adReportData.status = 1;
        adReportData.ad_type = "1";
        adReportData.action_type = "show";
        adReportData.ad_platform = "admob";
        adReportData.advertiser = "admob";
        adReportData.ad_data = BannerAdState.adData;
        // revenue stays null until a paid event has arrived.
        adReportData.revenue = BannerAdState.revenue;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    @Override
    public void onAdSwipeGestureClicked() {
        LogTool.d("banner onAdSwipeGestureClicked");
    }
}
