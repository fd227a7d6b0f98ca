/*
 * Holds the one banner's AdView and its status in static fields that AdmobManager and the load
 * listener read and write, and builds the analytics events for banner loads, shows and failures.
 */
package ads;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.AdView;

import java.util.Map;

import app.account.AdRevenueTracker;

/**
 * Static state of the single banner, written by AdmobManager and BannerRequestListener.
 */
public final class BannerAdState {

    public static AdView adView;
    public static String placement;
    public static String adData;
    public static boolean isLoaded;
    public static Double revenue;
    public static String adId;
    public static String adUnitId;

    /**
     * Captures the current AdView in a local so the listener keeps reporting for that view even if
     * adView is later replaced; revenue converts micros, e.g. 1,250,000 becomes 1.25. Requires
     * adView to be non-null.
     */
    public static void bindPaidEventListener() {
        AdView view = adView;
        view.setOnPaidEventListener(
                adValue -> {
                    //平台方的广告展示收益回调
                    AdRevenueTracker.trackRevenue(view.getResponseInfo().getLoadedAdapterResponseInfo(), adValue);
                    revenue = adValue.getValueMicros() / (double) 1000000;
                }
        );
    }

    public static boolean isReady() {
        return adView != null && isLoaded;
    }

    public static void onLoadFailed(String msg) {
        LogTool.d("callLoadBannerFailed=" + msg);
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadFailed(msg);
        }
        // Failures are reported with the currently stored placement and unit id, which may belong
        // to an earlier request.
        reportAdEvent("ad_load_failed", placement, adUnitId, msg);
    }

    public static void reportAdEvent(String event, String placement, String id, String msg) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        Map<String, Object> map = eventsBean.properties;
        map.put("advertiser", "admob");
        map.put("ad_type", "banner广告");
        map.put("ad_id", id);
        map.put("ad_place", placement);
        map.put("msg", msg);
        SPUtils.saveEventData(eventsBean);
    }


}
