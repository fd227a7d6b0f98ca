/*
 * Holds the app-open ad's shared static state: the ad object, ids, network, revenue and load
 * timeout handles. AppOpenAdListener, AppOpenRevenueListener and the timeout task read and write
 * this state, and load failures and other milestones are turned into stored events.
 */
package app.ads;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import java.util.Map;
import java.util.Timer;

public final class AppOpenAds {

    public static MaxAppOpenAd appOpenAd;

    public static String adId;

    public static String adData;
    public static boolean isLoaded;
    public static String loadedAdId;
    public static Double revenue;
    public static Timer timeoutTimer;
    public static AppOpenTimeoutTask timeoutTask;
    public static String network;
    public static void notifyLoadFailed(String error) {
        LogTool.d("OpenAd---callLoadOpenAdFailed:" + error);
        // Cancels both the Timer and its task and nulls them, so a timeout scheduled for this load
        // will not report a second failure.
        Timer timer = timeoutTimer;
        if (timer != null) {
            timer.cancel();
        }
        AppOpenTimeoutTask appOpenTimeoutTask = timeoutTask;
        if (appOpenTimeoutTask != null) {
            appOpenTimeoutTask.cancel();
        }
        timeoutTimer = null;
        timeoutTask = null;
        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoadFailed(error);
        }
        // Uses loadedAdId, which onAdLoaded empties after a show attempt.
        logEvent("ad_load_failed", null, loadedAdId, error);
    }

    /**
     * Stores each event through SPUtils.saveEventData, with fixed advertiser and ad type values
     * plus the given id, place and message.
     */
    public static void logEvent(String event, String adPlace, String adUnitId, String msg) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        Map<String, Object> map = eventsBean.properties;
        map.put("advertiser", "AppLovin MAX");
        map.put("ad_type", "开屏广告");
        map.put("ad_id", adUnitId);
        map.put("ad_place", adPlace);
        map.put("msg", msg);
        SPUtils.saveEventData(eventsBean);
    }
}
