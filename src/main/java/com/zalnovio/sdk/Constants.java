/*
 * Process-wide mutable settings shared across the SDK: ids from the manifest and the device, and
 * values copied from the runtime config. The fields are plain statics written by other code and
 * read directly. Apart from PAY_TYPE_LIST, they stay null or false until that code runs.
 */
package com.zalnovio.sdk;

import com.zalnovio.sdk.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.List;

/** SDK 全局参数：manifest 与运行配置（sdk_config）的值 */
public final class Constants {
    // manifest meta-data：AW_APP_ID / AW_APP_KEY / AW_CHANNEL_ID
    public static String APP_ID;
    public static String APP_KEY;
    public static String CHANNEL_ID;
    // 设备id
    public static String OAID;
    // 广告id（测试设备用）
    public static String ADID;
    // AppsFlyer uid
    public static String AFID;
    public static String FIREBASE_TOKEN;

    // 以下来自运行配置
    public static String AGREEMENT_URL;
    public static String PRIVACY_URL;
    public static String GAME_ALIAS;
    public static boolean IS_SHOW_FIRST_START_DIALOG;
    public static boolean IS_SHOW_EAST_ASIA_AUTH;
    public static boolean IS_SHOW_SERVICE_DIALOG;
    public static List<String> LOGIN_TYPE_LIST;
    /**
     * This is the only list created up front, so it can be read safely before the config arrives.
     */
    public static List<String> PAY_TYPE_LIST = new ArrayList<>();
    public static List<String> FACEBOOK_PERMISSION;
    public static SdkConfigBean.DataBean.KefuBean KEFU_BEAN;
    public static List<SdkConfigBean.DataBean.LinkBean> LINK_DATA_LIST;
    public static Object CONFIG_AD_IDS;

    public static boolean IS_EXE_CMD;
    public static boolean IS_WINDOW_FOCUS_CHANGED;
}
