/*
 * Stores login, config, deep-link, role and pending-event data as strings, mostly JSON made by
 * FastJsonUtils, in one private preferences file. Every access goes through sp(), which opens the
 * file on first use or after the application context changes, so init is optional. Plain values
 * are written with apply; the event list uses synchronized read-modify-write with commit.
 */
package com.zalnovio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/** SDK 本地存储：SharedPreferences "aw_sdk"（Application context） */
public final class SPUtils {
    private static final String TOKEN = "token";
    private static final String USER_INFO = "user_info";
    private static final String SDK_CONFIG = "sdk_config";
    private static final String PRIVACY_SHOW = "have_privacy_show";
    private static final String AUTH_SHOW = "have_auth_show";
    private static final String DEEP_FB_URL = "deep_facebook_url";
    private static final String DEEP_ATTR = "deep_attr";
    private static final String DC_BEAN = "dc_bean";
    private static final String GAME_REPORT = "game_report_data";
    private static final String EVENTS = "event_data";

    private static SharedPreferences sp;
    /**
     * The application context the file was opened with; sp() compares against it to detect a
     * different application.
     */
    private static Context spOwner;

    /** 打开存储（StorageInit 调用；未调用或应用换了时，使用时自动打开） */
    public static synchronized void init(Context context) {
        spOwner = context.getApplicationContext();
        sp = spOwner.getSharedPreferences("aw_sdk", Context.MODE_PRIVATE);
    }

    private static synchronized SharedPreferences sp() {
        Context context = ContextUtil.context();
        // Reopens when nothing is open yet or when ContextUtil's context belongs to a different
        // application.
        if (sp == null || (context != null && context.getApplicationContext() != spOwner)) init(context);
        return sp;
    }

    private static String get(String key) {
        // Missing keys read as null.
        return sp().getString(key, null);
    }

    public static void save(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    // ---- 登录 ----
    public static String getToken() {
        return get(TOKEN);
    }

    /** type: 1 登录，2 绑定/刷新；同时保存 bean 里的 token */
    public static void saveUserInfo(LoginResultBean.DataBean bean, int type) {
        if (bean == null) return;
        // Writes reloadType into the caller's bean before serialising it, so the stored JSON
        // carries the type.
        bean.reloadType = String.valueOf(type);
        SharedPreferences.Editor editor = sp().edit().putString(USER_INFO, FastJsonUtils.toJson(bean));
        // A blank token leaves the previously saved token in place; user info and token are
        // written in one apply.
        if (!Kits.Empty.check(bean.token)) editor.putString(TOKEN, bean.token);
        editor.apply();
    }

    public static LoginResultBean.DataBean getUserInfo() {
        String json = get(USER_INFO);
        // Malformed stored JSON makes toBean throw here, since FastJsonUtils.toBean does not
        // catch.
        return Kits.Empty.check(json) ? null : FastJsonUtils.toBean(json, LoginResultBean.DataBean.class);
    }

    /** 退出登录：清除用户信息和 token */
    public static void clearUserInfo() {
        // Both keys are removed in one edit, so token and user info disappear together.
        sp().edit().remove(USER_INFO).remove(TOKEN).apply();
    }

    // ---- 配置 ----
    public static void saveSdkConfig(SdkConfigBean.DataBean data) {
        save(SDK_CONFIG, FastJsonUtils.toJson(data));
    }

    public static SdkConfigBean.DataBean getSdkConfig() {
        String json = get(SDK_CONFIG);
        return Kits.Empty.check(json) ? null : FastJsonUtils.toBean(json, SdkConfigBean.DataBean.class);
    }

    public static void saveDCBean(SdkConfigBean.DataBean.DcBean dc) {
        save(DC_BEAN, FastJsonUtils.toJson(dc));
    }

    public static boolean getHavePrivacyShow() {
        // Reads false until setHavePrivacyShow stores true, e.g. on a fresh install.
        return sp().getBoolean(PRIVACY_SHOW, false);
    }

    public static void setHavePrivacyShow(boolean shown) {
        sp().edit().putBoolean(PRIVACY_SHOW, shown).apply();
    }

    public static boolean getHaveAuthShow() {
        return sp().getBoolean(AUTH_SHOW, false);
    }

    public static void setHaveAuthShow(boolean shown) {
        sp().edit().putBoolean(AUTH_SHOW, shown).apply();
    }

    // ---- 深度链接 ----
    public static void setDeepFacebookUrl(String url) {
        save(DEEP_FB_URL, url);
    }

    public static String getDeepFacebookUrl() {
        return get(DEEP_FB_URL);
    }

    public static void setDeepAttr(String attr) {
        save(DEEP_ATTR, attr);
    }

    public static String getDeepAttr() {
        return get(DEEP_ATTR);
    }

    // ---- 角色信息 ----
    public static void saveGameReportData(GameReportData data) {
        save(GAME_REPORT, FastJsonUtils.toJson(data));
    }

    public static GameReportData getGameReportData() {
        String json = get(GAME_REPORT);
        return Kits.Empty.check(json) ? null : FastJsonUtils.toBean(json, GameReportData.class);
    }

    // ---- 待上报事件 ----
    public static synchronized void saveEventData(EventData.EventsBean bean) {
        // Reads and rewrites the whole list; being synchronized with getEventData and
        // clearEventData, concurrent saves don't drop entries. Example: with [e1] stored, saving
        // e2 stores [e1, e2].
        List<EventData.EventsBean> list = getEventData();
        list.add(bean);
        // commit writes synchronously, so the list is on disk when this returns.
        sp().edit().putString(EVENTS, FastJsonUtils.toJson(list)).commit();
    }

    public static synchronized List<EventData.EventsBean> getEventData() {
        String json = get(EVENTS);
        // toList gives null for a non-array string, and that falls back to a new empty list.
        List<EventData.EventsBean> list = Kits.Empty.check(json) ? null : FastJsonUtils.toList(json, EventData.EventsBean.class);
        return list == null ? new ArrayList<>() : list;
    }

    public static synchronized void clearEventData() {
        sp().edit().remove(EVENTS).commit();
    }
}
