/*
 * Holds the rewarded ad's static state, which RewardedRevenueListener, RewardedTimeoutTask and the
 * ad's callbacks share, and logs rewarded events to stored event data. notifyLoadFailed is the
 * failure path that RewardedTimeoutTask calls with "Time Out".
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import java.util.Map;
import java.util.Timer;

public final class RewardedAds {
    public static String adId;
    public static String adData;
    public static boolean isLoaded;
    public static String loadedAdId;
    /**
     * The last ad passed to RewardedRevenueListener, set together with revenue.
     */
    public static MaxAd lastAd;
    public static Double revenue;

    public static MaxRewardedAd rewardedAd;
    public static Timer timeoutTimer;
    public static RewardedTimeoutTask timeoutTask = null;
    public static String placement;
    public static String network;
    public static void notifyLoadFailed(String error) {
        LogTool.d("callLoadFailed:" + error);
        // Cancels and clears both the timer and the task, so after a failure no timeout for the
        // same load fires.
        Timer timer = timeoutTimer;
        if (timer != null) {
            timer.cancel();
        }
        RewardedTimeoutTask rewardedTimeoutTask = timeoutTask;
        if (rewardedTimeoutTask != null) {
            rewardedTimeoutTask.cancel();
        }
        timeoutTimer = null;
        timeoutTask = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoadFailed(error);
        }
        // The ad id is always empty in this failure event; the app-open and interstitial versions
        // pass loadedAdId instead.
        logEvent("ad_load_failed", placement, "", error);
    }

    public static void logEvent(String event, String adPlace, String adUnitId, String msg) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        Map<String, Object> map = eventsBean.properties;
        map.put("advertiser", "AppLovin MAX");
        map.put("ad_type", "激励视频");
        map.put("ad_id", adUnitId);
        map.put("ad_place", adPlace);
        map.put("msg", msg);
        SPUtils.saveEventData(eventsBean);
    }

}
