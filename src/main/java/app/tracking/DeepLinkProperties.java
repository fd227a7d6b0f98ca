/*
 * Event properties map holding a single entry, "msg", with the deep link's toString text.
 */
package app.tracking;

import com.appsflyer.deeplink.DeepLink;

import java.util.HashMap;

/**
 * 引流事件参数，保存DeepLink信息
 */
public final class DeepLinkProperties extends HashMap<String, Object> {
    public DeepLinkProperties(DeepLink deepLinkObj) {
        put("msg", deepLinkObj.toString());
    }
}
