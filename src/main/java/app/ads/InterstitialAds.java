/*
 * Keeps the interstitial ad's static state and records interstitial events. A load failure,
 * including the "Time Out" raised by InterstitialTimeoutTask, goes to
 * AwInSDK.interstitialAdListener when one is set. It is then stored as an ad_load_failed event
 * tagged with the current placement.
 */
package app.ads;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import java.util.Map;
import java.util.Timer;

public final class InterstitialAds {

    public static String adId;

    public static String adData;
    public static MaxInterstitialAd interstitialAd;

    public static boolean isLoaded;

    public static String network;

    public static String loadedAdId;

    public static String placement;
    public static Double revenue;

    public static Timer timeoutTimer;

    /**
     * Leaves timeoutTimer as it is; only the rewarded and app-open versions cancel and clear their
     * timers here.
     */
    public static void notifyLoadFailed(String error) {
        LogTool.d("callLoadInterstitialFailed-" + error);
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(error);
        }
        // placement and loadedAdId are read at call time, so a timeout reports whatever the last
        // load left in them.
        logEvent("ad_load_failed", placement, loadedAdId, error);
    }

    public static void logEvent(String event, String adPlace, String adUnitId, String msg) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        Map<String, Object> map = eventsBean.properties;
        map.put("advertiser", "AppLovin  MAX");
        map.put("ad_type", "插屏广告");
        map.put("ad_id", adUnitId);
        map.put("ad_place", adPlace);
        map.put("msg", msg);
        SPUtils.saveEventData(eventsBean);
    }
}
