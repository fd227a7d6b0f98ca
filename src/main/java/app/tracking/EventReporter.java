/*
 * Sends named events to AppsFlyer after adding common user, device, version and channel fields,
 * unless the static appsFlyerDisabled flag is set. A send failure is kept locally as a
 * report_error_af event through SPUtils.saveEventData.
 */
package app.tracking;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import java.util.Map;

/**
 * 统一处理事件上报AF逻辑
 */
public final class EventReporter {
    public static boolean appsFlyerInitialized;
    public static boolean appsFlyerDisabled;

    /**
     * 事件上报，若失败，缓存本地
     */
    public static void reportEvent(String eventName, Map<String, Object> properties) {
        // Returns before touching the map, so a disabled reporter neither enriches nor stores the
        // event.
        if (appsFlyerDisabled) {
            LogTool.d("上报失败，AF未启用");
            return;
        }
        // The caller's map is changed in place and must be mutable; any values it already holds
        // for these keys are overwritten.
        if (SPUtils.getUserInfo() != null) {
            properties.put("af_customer_user_id", SPUtils.getUserInfo().account);
        }
        // Whole seconds: 1,700,000,000,999 ms becomes 1,700,000,000.
        properties.put("event_time", System.currentTimeMillis()/1000);
        properties.put("device_id", Constants.OAID);
        properties.put("app_ver", Kits.Package.getVersionName());
        properties.put("sdk_ver", "2.2.3.1");
        properties.put("channel_id", Constants.CHANNEL_ID);

        // Needs AwInSDK.mActivity to be set; only its application context is passed.
        AppsFlyerLib.getInstance().logEvent(
                AwInSDK.mActivity.getApplicationContext(),
                eventName,
                properties,
                new AppsFlyerRequestListener() {
                    @Override public void onSuccess() {
                        LogTool.d("AF——Event sent successfully");
                    }

                    @Override public void onError(int code, String error) {
                        LogTool.d("AF——Event failed to be sent:\n" +
                                "Error code: " + code + "\n"
                                + "Error description: " + error);
                        EventData.EventsBean eventsBean = new EventData.EventsBean();
                        eventsBean.event = "report_error_af";
                        // The failure record reuses the already enriched map, so it keeps the
                        // original fields plus the failed event name, code and message.
                        properties.put("af_failed_eventname", eventName);
                        properties.put("error_code", code);
                        properties.put("error_info", error);
                        eventsBean.properties = properties;
                        SPUtils.saveEventData(eventsBean);
                    }
                });
    }
}
