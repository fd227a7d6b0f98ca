/*
 * Fans one event out to several analytics back ends. Ad revenue from AdMob or MAX is normalised to
 * platform, source, value and currency, then sent to Firebase when its analytics object exists, to
 * ThinkingData unless marked unavailable, to the local platform store through Analytics, and to
 * AppsFlyer unless disabled. Login, registration, reward and game events follow the same pattern
 * with fewer targets.
 */
package app.account;

import android.os.Bundle;

import app.bridge.AdReporter;
import app.tracking.EventReporter;
import login.google.FirebaseHelper;

import cn.thinkingdata.analytics.TDAnalytics;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.LogTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告收益与登录等事件分发：Firebase、AppsFlyer、ThinkingData、Adjust 以及平台事件。
 */
public final class AdRevenueTracker {

    /** AdMob 展示收益（微单位换算为货币单位） */
    public static void trackRevenue(AdapterResponseInfo info, AdValue adValue) {
        // A missing response info gives an empty source rather than failing.
        String source = info == null ? "" : info.getAdSourceName();
        // Micros to currency units, e.g. 2,500,000 micros becomes 2.5.
        revenue("admob", source, adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
    }

    /** MAX 展示收益（美元） */
    public static void trackRevenue(MaxAd ad) {
        // MAX revenue is already in currency units and is reported as USD.
        revenue("max", ad.getNetworkName(), ad.getRevenue(), "USD");
    }

    private static void revenue(String platform, String source, double value, String currency) {
        LogTool.d("ad revenue: " + platform + " " + source + " " + value + " " + currency);
        if (FirebaseHelper.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", platform);
            bundle.putString("ad_source", source);
            bundle.putString("currency", currency);
            bundle.putDouble("value", value);
            FirebaseHelper.analytics.logEvent("ad_impression", bundle);
        }
        // ThinkingData and the local store share this property map; Firebase and AppsFlyer get
        // their own key names.
        HashMap<String, Object> props = new HashMap<>();
        props.put("ad_platform", platform);
        props.put("ad_source", source);
        props.put("currency", currency);
        props.put("revenue", value);
        if (ThinkingState.unavailable) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
        } else {
            TDAnalytics.track("ad_revenue", new JSONObject(props));
        }
        // Stored locally whatever the state of the other back ends; it is sent on the next
        // AdReporter.flush.
        Analytics.logEvent("ad_revenue", props);
        if (EventReporter.appsFlyerDisabled) {
            LogTool.d("广告收益上报失败，AF未启用");
        } else {
            HashMap<String, Object> afParams = new HashMap<>();
            afParams.put("af_revenue", value);
            afParams.put("af_currency", currency);
            afParams.put("af_ad_platform", platform);
            afParams.put("af_ad_source", source);
            EventReporter.reportEvent("af_ad_revenue", afParams);
        }
    }

    /** 游戏的平台事件：记下并立即上报平台，同时报给 AppsFlyer */
    public static void track(String event, Map<String, Object> properties) {
        Analytics.logEvent(event, properties);
        // Flushed right away, so this event and any queued ones are sent now instead of waiting.
        flush();
        // A copy of the properties is passed on, so changes made to it do not reach the caller's
        // map.
        EventReporter.reportEvent(event, new HashMap<>(properties));
    }

    /** 上报本地缓存的事件 */
    public static void flush() {
        AdReporter.flush();
    }

    /** 激励广告奖励已确认 */
    public static void trackRewardVerified() {
        // AdjustState.trackEvent only logs, and skips when the Adjust app token or the reward
        // token is unset.
        AdjustState.trackEvent(AdjustState.adReward, null);
        Analytics.trackEvent("ad_reward_verified");
    }

    /** 每次登录成功 */
    public static void trackLogin(LoginResultBean.DataBean data) {
        AdjustState.trackEvent(AdjustState.login, null);
        if (FirebaseHelper.analytics != null) {
            Bundle bundle = new Bundle();
            // data.type is sent as the login method for Firebase and as login_type for AppsFlyer.
            bundle.putString("method", data.type);
            FirebaseHelper.analytics.logEvent("login", bundle);
        }
        if (!EventReporter.appsFlyerDisabled) {
            HashMap<String, Object> afParams = new HashMap<>();
            afParams.put("af_customer_user_id", data.account);
            afParams.put("login_type", data.type);
            EventReporter.reportEvent("af_login", afParams);
        }
    }

    /** 新用户注册，记平台事件 */
    public static void trackRegister() {
        Analytics.trackEvent("app_register");
    }
}
