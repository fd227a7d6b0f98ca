/*
 * Holds the banner's shared state and sends its reports. notifyLoadFailed tells the app listener
 * and saves a failure event. notifyExpanded tells the listener, then builds a show report from the
 * static fields plus any game data and passes it to AdReporter. reportEvent saves one tagged event
 * through SPUtils. The fields are written by other code in the package, so each report carries
 * whatever they hold when it is built.
 */
package app.ads;

import com.applovin.mediation.ads.MaxAdView;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import app.bridge.AdReporter;

public final class BannerAdState {

    public static MaxAdView bannerView;

    public static String adPlace;
    public static String adId;
    public static String adPlatform;
    public static String adData;
    /**
     * This is boxed, so it is null until set. AdRevenueListener and the load code write it, and
     * the show report copies it as is.
     */
    public static Double revenue;
    public static String adUnitId;
    public static boolean bannerLoaded;

    public static void notifyLoadFailed(String error) {
        LogTool.d("callLoadBannerFailed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadFailed(error);
        }
        // The event uses the current static adPlace and adUnitId, which may still be null or empty
        // before any load.
        reportEvent("ad_load_failed",adPlace,adUnitId,error);
    }

    public static boolean isReady() {
        return bannerView != null && bannerLoaded;
    }

    public static void notifyExpanded() {
        LogTool.d("callBannerExpanded");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerExpanded();
        }

        AdReportData adReportData = new AdReportData();
        adReportData.ad_place = adPlace;
        adReportData.ad_id = adId;
        adReportData.status = 1;
        adReportData.ad_type = "1";
        adReportData.action_type = "show";
        adReportData.ad_platform = adPlatform;
        adReportData.advertiser = "Max";
        adReportData.ad_data = adData;
        adReportData.revenue = revenue;

        // Server, role and level are copied only when stored game data exists; otherwise those
        // report fields stay unset.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            adReportData.server_id = SPUtils.getGameReportData().serverId;
            adReportData.role_id = SPUtils.getGameReportData().roleId;
            adReportData.game_level = SPUtils.getGameReportData().level;
        }
        AdReporter.report(adReportData);
    }

    public static void reportEvent(String event,String adPlace,String adId,String msg) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        eventsBean.properties.put("advertiser", "AppLovin MAX");
        eventsBean.properties.put("ad_type", "banner广告");
        eventsBean.properties.put("ad_id", adId);
        eventsBean.properties.put("ad_place", adPlace);
        eventsBean.properties.put("msg", msg);
        SPUtils.saveEventData(eventsBean);
    }
}
