/*
 * Holds the shared static state of the interstitial ad, plus helpers for the load, paid,
 * full-screen and timeout classes. Load callbacks fill the ad fields and the paid listener sets
 * revenue. Full-screen callbacks read those fields for their reports, and reset clears the
 * request-level ones.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Map;
import java.util.Timer;

public final class InterstitialAdManager {
    //插屏广告
    public static InterstitialAd interstitialAd; //广告实例

    public static String placement;
    public static String adId;
    public static String adData;
    public static String platform;

    public static boolean loaded;
    public static String requestAdId;//每一次请求广告的ID

    public static Double revenue;//收益

    public static Timer timeoutTimer;

    /**
     * Clears only the instance and request fields. placement, adId, adData and platform survive,
     * so reports made after a reset still carry them.
     */
    public static void reset() {
        interstitialAd = null;
        requestAdId = "";
        loaded = false;
        revenue = 0.0;
    }

    /**
     * Called from both a load failure and the timeout task; it changes no manager field itself.
     */
    public static void onLoadFailed(String msg) {
        LogTool.d("callLoadInterstitialFailed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(msg);
        }

        trackEvent("ad_load_failed", placement, requestAdId, msg);
    }

    public static void trackEvent(String eventName, String placement, String adId, String msg) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = eventName;
        Map<String, Object> properties = eventsBean.properties;
        properties.put("advertiser", "admob");
        properties.put("ad_type", "插屏广告");
        properties.put("ad_id", adId);
        properties.put("ad_place", placement);
        properties.put("msg", msg);
        SPUtils.saveEventData(eventsBean);
    }
}
