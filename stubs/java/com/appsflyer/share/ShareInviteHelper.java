// Stand-in for the AppsFlyer SDK's ShareInviteHelper: invite link generators and the invite event.
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class ShareInviteHelper {
    public static LinkGenerator generateInviteUrl(Context context) {
        LinkGenerator generator = new LinkGenerator("af_app_invites");
        generator.baseParams.put("af_referrer_uid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        generator.baseParams.put("af_siteid", context.getPackageName());
        if (AppsFlyerLib.customerUserId != null) generator.baseParams.put("af_referrer_customer_id", AppsFlyerLib.customerUserId);
        return generator;
    }

    public static void logInvite(Context context, String channel, Map<String, String> params) {
        Map<String, Object> values = new HashMap<>(params);
        values.put("af_channel", channel);
        AppsFlyerLib.getInstance().logEvent(context, "af_invite", values, null);
    }
}
