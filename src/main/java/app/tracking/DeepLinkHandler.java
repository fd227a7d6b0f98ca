/*
 * Receives AppsFlyer deep-link results and turns them into local records. An "invite" link stores
 * the referrer account. A "Cross-promotion" link records an app_cross-promotion event and the last
 * channel, event name and app id. A lookup error records an invite_deeplink_error_af event, and a
 * not-found result is only logged. The static flag InviteShareHelper.deferredLinkHandled is set
 * after each processed link and lets the next deferred callback be skipped.
 */
package app.tracking;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理地址引流信息
 */
public final class DeepLinkHandler implements DeepLinkListener {

    @Override
    public void onDeepLinking(DeepLinkResult result) {
        LogTool.d("subscribeForDeepLink");
        DeepLinkResult.Status dlStatus = result.getStatus();
        if (dlStatus == DeepLinkResult.Status.FOUND) {
            LogTool.d("Deep link found");
            DeepLink deepLink = result.getDeepLink();

            if (deepLink.isDeferred()) {
                LogTool.d("This is a deferred deep link");
                // After any found link, direct or deferred, is processed without an exception, the
                // flag is true. The next deferred result is then dropped and the flag cleared, so
                // a third deferred result would be processed again.
                if (InviteShareHelper.deferredLinkHandled) {
                    LogTool.d("Deferred deep link was already processed by GCD. This iteration can be skipped.");
                    InviteShareHelper.deferredLinkHandled = false;
                    return;
                }
            } else {
                LogTool.d("This is a direct deep link");
            }

            try {
                LogTool.d("The DeepLink data is: " + deepLink.toString());
                String deepLinkValue = deepLink.getDeepLinkValue();
                // Kits.Empty.check guards the equals calls against a missing deepLinkValue.
                if (!Kits.Empty.check(deepLinkValue)) {
                    if (deepLinkValue.equals("invite")) {
                        // The sharer's account arrives in deep_link_sub2;
                        // InviteShareHelper.shareInviteLink puts it there when a user is logged
                        // in.
                        String referrerAccount = deepLink.getStringValue("deep_link_sub2");
                        SPUtils.save("aw_sdk_sp_af_invite_id", referrerAccount);
                    }
                }

                if (!Kits.Empty.check(deepLinkValue)) {
                    if (deepLinkValue.equals("Cross-promotion")) {
                        EventData.EventsBean eventsBean = new EventData.EventsBean();
                        eventsBean.event = "app_cross-promotion";
                        // Only the link's toString text is kept as the event properties, via
                        // DeepLinkProperties.
                        eventsBean.properties = new DeepLinkProperties(deepLink);
                        SPUtils.saveEventData(eventsBean);

                        String channelId = deepLink.getStringValue("deep_link_sub1");
                        String eventName = deepLink.getStringValue("deep_link_sub2");
                        String appId = deepLink.getStringValue("deep_link_sub4");
                        //保存上一次引流的数据
                        SPUtils.save("aw_sdk_sp_af_cross-promotion", eventName + "&" + appId + "&" + channelId);
                    }
                }
                // Reached only when nothing above threw, so a link that fails with an exception
                // leaves the flag unchanged.
                InviteShareHelper.deferredLinkHandled = true;
            } catch (Exception e) {
                LogTool.d("There's been an error: " + e.toString());
            }
        } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
            LogTool.d("Deep link not found");
        } else {
            // Any status other than FOUND or NOT_FOUND lands here, such as an error status; the
            // status itself is what gets stored as error_code.
            DeepLinkResult.Error dlError = result.getError();
            LogTool.d("There was an error getting Deep Link data: " + dlError.toString());
            EventData.EventsBean eventsBean = new EventData.EventsBean();
            eventsBean.event = "invite_deeplink_error_af";
            Map<String, Object> properties = new HashMap<>();
            properties.put("af_failed_eventname", "af getting Deep Link error");
            properties.put("error_code", result.getStatus());
            properties.put("error_info", dlError.toString());
            eventsBean.properties = properties;
            SPUtils.saveEventData(eventsBean);
        }
    }
}
