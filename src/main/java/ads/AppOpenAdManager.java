/*
 * Holds the shared static state of the app-open ad, plus the two helpers that the load, paid,
 * full-screen and timeout classes call. Load callbacks write the ad fields and the paid listener
 * writes revenue. The full-screen callback reads those fields for its reports.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Map;
import java.util.Timer;

public final class AppOpenAdManager {
    public static String adId;
    public static String adData;
    public static String platform;

    //开屏
    public static AppOpenAd appOpenAd; //广告实例
    /**
     * Set true by a successful load; cleared after an immediate show or a failed load.
     */
    public static boolean loaded;

    public static String requestAdId;//每一次请求广告的ID

    public static Double revenue;//收益

    public static Timer timeoutTimer;
    public static AppOpenTimeoutTask timeoutTask;

    // 失败后移除时间任务
    public static void onLoadFailed(String msg) {
        // Cancelling and nulling both stops the timeout task from reporting a second failure after
        // this one.
        if (timeoutTimer != null) timeoutTimer.cancel();
        if (timeoutTask != null) timeoutTask.cancel();
        timeoutTimer = null;
        timeoutTask = null;

        if (AwInSDK.openAdListener != null) {
            AwInSDK.openAdListener.onOpenAdLoadFailed(msg);
        }

        trackEvent("ad_load_failed", null, requestAdId, msg);
    }

    /**
     * Builds a fresh EventsBean for each call and saves it through SPUtils. advertiser and ad_type
     * are fixed for app-open ads.
     */
    public static void trackEvent(String eventName, String placement, String adId, String msg) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = eventName;
        Map<String, Object> properties = eventsBean.properties;
        properties.put("advertiser", "admob");
        properties.put("ad_type", "开屏广告");
        properties.put("ad_id", adId);
        properties.put("ad_place", placement);
        properties.put("msg", msg);
        SPUtils.saveEventData(eventsBean);
    }
}
