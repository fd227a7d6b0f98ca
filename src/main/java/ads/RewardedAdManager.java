/*
 * Static holder for the single rewarded ad in flight: load, timeout and paid-event fields are
 * overwritten by each load, reset clears them, and onLoadFailed stops the timeout and reports the
 * failure to the game and to the local event store.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Map;
import java.util.Timer;

/**
 * Static state for one rewarded ad at a time. Each load overwrites it.
 */
public final class RewardedAdManager {
    //激励视频广告
    public static RewardedAd rewardedAd; //广告实例

    public static String placement;
    public static String adId;
    public static String adData;
    public static String platform;

    public static boolean loaded;
    /**
     * Read by onLoadFailed as the ad_id of the failure event; reset empties it.
     */
    public static String requestAdId;//每一次请求广告的ID

    public static Double revenue = 0.0;//收益
    // 最近一次收益回调，奖励回调时上报
    public static AdapterResponseInfo adapterResponseInfo;
    public static AdValue adValue;

    public static Timer timeoutTimer;
    public static RewardedTimeoutTask timeoutTask;

    /**
     * Clears the load state and the stored paid event. adId, adData, platform and placement are
     * kept for later reports.
     */
    public static void reset() {
        rewardedAd = null;
        requestAdId = "";
        loaded = false;
        revenue = 0.0;
        adapterResponseInfo = null;
        adValue = null;
    }

    // 失败后移除时间任务
    public static void onLoadFailed(String msg) {
        LogTool.d("callLoadFailed");
        // Both the Timer and its task are cancelled and dropped, so the timeout cannot fire after
        // the failure is reported and the next load has to arm new ones.
        if (timeoutTimer != null) timeoutTimer.cancel();
        if (timeoutTask != null) timeoutTask.cancel();
        timeoutTimer = null;
        timeoutTask = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoadFailed(msg);
        }

        trackEvent("ad_load_failed", placement, requestAdId, msg);
    }

    /**
     * Queues one event through SPUtils with fixed advertiser and ad_type values.
     */
    public static void trackEvent(String eventName, String placement, String adId, String msg) {
        // Events are stored through SPUtils.saveEventData rather than sent at once; a load failure
        // becomes an "ad_load_failed" entry carrying the placement, request id and message.
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = eventName;
        Map<String, Object> properties = eventsBean.properties;
        properties.put("advertiser", "admob");
        properties.put("ad_type", "激励视频");
        properties.put("ad_id", adId);
        properties.put("ad_place", placement);
        properties.put("msg", msg);
        SPUtils.saveEventData(eventsBean);
    }
}
