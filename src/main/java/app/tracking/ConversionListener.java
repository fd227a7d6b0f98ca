/*
 * Handles AppsFlyer attribution callbacks, logging each result and acting only on conversion data
 * whose deep_link_value is "Cross-promotion". For such data it records an app_cross-promotion
 * event carrying the whole conversion map. It then stores the channel, event name and app id from
 * the sub parameters as one string under the same key and layout that DeepLinkHandler writes for
 * direct deep links.
 */
package app.tracking;

import com.appsflyer.AppsFlyerConversionListener;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.Map;

/**
 * Conversion Data listener.
 * 监听是否是CP投放的链接，若是，上报本地
 */
public final class ConversionListener implements AppsFlyerConversionListener {

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        // This API returns a dictionary of conversion information.
        LogTool.d("AppsFlyer回调onConversionDataSuccess：" + FastJsonUtils.toJson(conversionData));
        // Both checks must pass; conversion data without the key, or with another value such as
        // "invite", is only logged.
        if (conversionData.containsKey("deep_link_value")) {
            if (conversionData.get("deep_link_value").equals("Cross-promotion")) {
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                eventsBean.event = "app_cross-promotion";
                eventsBean.properties = conversionData;
                SPUtils.saveEventData(eventsBean);

                // String.valueOf turns a missing sub parameter into the text "null", so a missing
                // deep_link_sub1 is saved as, for example, "signup&123&null".
                String channelId = String.valueOf(conversionData.get("deep_link_sub1"));
                String eventName = String.valueOf(conversionData.get("deep_link_sub2"));
                String appId = String.valueOf(conversionData.get("deep_link_sub4"));
                //保存上一次引流的数据
                SPUtils.save("aw_sdk_sp_af_cross-promotion", eventName + "&" + appId + "&" + channelId);
            }
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage) { LogTool.d("AppsFlyer回调onConversionDataFail：" + errorMessage); }


    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        LogTool.d("AppsFlyer回调onAppOpenAttribution：" + FastJsonUtils.toJson(attributionData));
    }

    @Override
    public void onAttributionFailure(String errorMessage) { LogTool.d("AppsFlyer回调onAttributionFailure：" + errorMessage); }
}
