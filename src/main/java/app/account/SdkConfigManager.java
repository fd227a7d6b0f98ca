/*
 * Fetches the signed runtime configuration from the server and spreads its fields across the SDK's
 * subsystems. requestSdkConfig builds and signs the request and hands the result to
 * SdkConfigCallback. On success, or on failure when a stored copy exists, that callback calls back
 * into applySdkConfig. applySdkConfig writes shared static state here and in Constants,
 * ApiClients, the ad managers and the login and tracking holders, so code reading those values
 * depends on it having run. It sends initSDKSuccess only as its last step.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.ads.AppLovinMaxManager;
import app.bridge.AdReporter;
import app.bridge.ApiClients;
import app.rx.ApiClient;
import app.social.FacebookLogin;
import app.support.AiHelpClient;
import app.tracking.ConversionListener;
import app.tracking.DeepLinkHandler;
import app.tracking.EventReporter;
import app.ui.ConfigListener;
import ads.AdmobManager;
import login.google.FirebaseHelper;
import login.google.GoogleLogin;
import login.google.GoogleLoginState;
import login.google.PayState;
import login.google.StorageInit;

import cn.thinkingdata.analytics.TDAnalytics;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;

/** 运行配置管理：拉取 sdk_config 并把各字段分发给对应子系统 */
public final class SdkConfigManager {
    // 客户端广告上报开关
    public static volatile boolean clientAdReportEnabled;
    // 是否启用AdMob
    public static volatile boolean admobEnabled;
    // 拉取 sdk_config 的重试次数
    public static volatile int configRetryCount;
    // 角色信息上报开关
    public static volatile boolean roleReportEnabled;
    // 是否启用MAX
    public static volatile boolean maxEnabled;
    // 是否启用UMP
    public static volatile boolean umpEnabled;
    // 崩溃日志开关
    public static volatile boolean crashLogEnabled;
    // 是否已有生效的配置
    public static volatile boolean enabled;

    // 2.5秒后请求SDK配置接口
    public static void scheduleConfigRetry() {
        // The retry runs on the main looper after 2500 ms, with autoRetry false and no
        // ConfigListener, so nothing receives a direct result from it.
        MainLooper.getInstance().postDelayed(() -> requestSdkConfig(false, null), 2500);
    }

    public static void requestSdkConfig(boolean autoRetry, ConfigListener configListener) {
        Activity activity = AwInSDK.mActivity;
        // A destroyed activity ends the call with no request and no callback of any kind.
        // Otherwise SdkPrelude and storage initialization run before every request, not only
        // before the first.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        SdkPrelude.init();
        StorageInit.init(AwInSDK.mApplication);

        HashMap params = HttpUtil.getBaseParamsMap();

        // 构造签名
        String paramsStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        // The signature is the MD5 of the key-sorted parameter string with Constants.APP_KEY
        // appended. "sign" is added only after hashing, so it is never part of its own input.
        String sign = MD5Util.md5Encode(paramsStr + Constants.APP_KEY);
        params.put("sign", sign);

        // Double-checked locking builds the shared service once from ApiClients.baseUrl, and every
        // later request reuses it.
        if (ApiClients.service == null) {
            synchronized (ApiClients.class) {
                if (ApiClients.service == null) {
                    ApiClients.service = ApiClient.getInstance().withBaseUrl(ApiClients.baseUrl).create();
                }
            }
        }
        // 请求配置信息
        ApiClients.service.getSdkConfig(params)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new SdkConfigCallback(activity, configListener, autoRetry));
    }


    // 存储参数设置配置
    public static void applySdkConfig(SdkConfigBean.DataBean data) {
        // The flag is set before any field is read, so it is already true even if a later step
        // throws.
        enabled = true;
        // 游戏配置管理 事件上报
        Analytics.trackEvent("app_init_success");
        // 记录是否开启首次启动弹窗
        Constants.IS_SHOW_FIRST_START_DIALOG = data.is_privacy_modal == 1;
        // 标记登录
        LoginState.ready = true;

        // 登录类型
        Constants.LOGIN_TYPE_LIST = data.login_type;
        // 支付类型
        Constants.PAY_TYPE_LIST.add("PAY_GOOGLE");
        // 客服配置
        Constants.KEFU_BEAN = data.kefu;
        // 是否展示客服弹窗
        Constants.IS_SHOW_SERVICE_DIALOG = Constants.KEFU_BEAN != null && (
                !Kits.Empty.check(Constants.KEFU_BEAN.fb) ||
                        !Kits.Empty.check(Constants.KEFU_BEAN.email) ||
                        !Kits.Empty.check(Constants.KEFU_BEAN.phone)
        );


        // The channel ID comes from Kits.Package.getAppMetaData under AW_CHANNEL_ID, not from
        // data, and initSDKSuccess receives it at the end.
        Constants.CHANNEL_ID = Kits.Package.getAppMetaData("AW_CHANNEL_ID");

        // Uses AwInSDK.mActivity directly, so that activity must already be set when the config is
        // applied.
        Intent intent = AwInSDK.mActivity.getIntent();
        LogTool.d("Intent  = " + (intent != null));
        // 监听FB投放和深度链接(用户从点击链接到安装再到打开)
        // 深度链接参数
        if (intent != null) {

            Uri uri = intent.getData();
            LogTool.d("Intent  uri= " + uri);
            if (uri != null) {
                // facebook深度链接
                String fbDeepUrl = uri.toString();
                // The full launch URI is stored as the deep-link URL. Its awattrparam query value,
                // when present, is stored as the deep-link attribute, so a URI ending in
                // ?awattrparam=abc stores "abc".
                SPUtils.setDeepFacebookUrl(fbDeepUrl);
                String urlParameter = uri.getQueryParameter("awattrparam");
                if (urlParameter != null) {
                    LogTool.d("Intent urlParameter = " + urlParameter);
                    SPUtils.setDeepAttr(urlParameter);
                }
            }
        }

        // 获取facebook深度链接参数
        String fbDeepId = SPUtils.getDeepAttr();
        // Both values are read back from SPUtils rather than from the current intent, so they
        // reflect whatever was last stored there.
        String fbDeepUrl = SPUtils.getDeepFacebookUrl();

        // 深度链接回调监听方
        if (AwInSDK.channelInfoCallback != null) {
            // The callback runs on every apply with status 1 and a JSON string built by
            // concatenation, naming facebook as the channel and fbDeepId as deepLinkId.
            AwInSDK.channelInfoCallback.onSuccess(1,
                    "{\"channel\":\"facebook\",\"deepLinkId\":\"" + fbDeepId + "\"}");
        }

        // The deep-link event is saved for later upload only when both the attribute and the URL
        // are non-empty.
        if (!Kits.Empty.check(fbDeepId) && !Kits.Empty.check(fbDeepUrl)) {
            // 准备上报深度链接事件
            EventData.EventsBean bean = new EventData.EventsBean();
            bean.event = "app_facebook_deep_link";
            bean.properties = new HashMap<String, Object>() {{
                put("fbDeepId", fbDeepId);
                put("fbDeepUrl", fbDeepUrl);
            }};
            // 保存到本地
            SPUtils.saveEventData(bean);
        }


        // 保存到数据源
        Constants.LINK_DATA_LIST = data.link;
        // 解析协议链接并保存
        if (!Kits.Empty.check(Constants.LINK_DATA_LIST)) {
            // Only entries keyed exactly "Agreement" or "Privacy" with a non-empty url change the
            // policy links. Other keys are skipped, and a later matching entry overrides an
            // earlier one.
            for (SdkConfigBean.DataBean.LinkBean it : Constants.LINK_DATA_LIST) {
                String key = it.key;
                if (Kits.Empty.check(key)) continue;
                String url = it.url;
                if (!Kits.Empty.check(url)) {
                    if (key.equals("Agreement")) {
                        Constants.AGREEMENT_URL = url;
                    } else if (key.equals("Privacy")) {
                        Constants.PRIVACY_URL = url;
                    }
                }
            }
        }

        // 更新接口地址
        if (data.domain != null) {
            // When domain is present, all four endpoint fields are overwritten as given, even with
            // null values.
            ApiClients.apiBaseUrl = data.domain.API_BASE_URL_PHP;
            ApiClients.payUrl = data.domain.PAY_URL;
            ApiClients.eventUrl = data.domain.EVENT_URL_V3;
            ApiClients.sdkReportUrl = data.domain.SDK_REPORT_URL;
        }
        // 游戏短名称
        Constants.GAME_ALIAS = data.alias;

        // dc.alias overrides the top-level alias whenever dc is present, and dc itself is stored
        // through SPUtils.
        if (data.dc != null) {
            Constants.GAME_ALIAS = data.dc.alias;
            SPUtils.saveDCBean(data.dc);
        }
        // 存储google商品Id
        if (data.pay_no != null) {
            // Appending "" turns the google value into a String.
            PayState.googlePayNo = data.pay_no.google + "";
        }

        // TD Data Collection Initialization
        if (data.thinking != null) {
            String appId = data.thinking.shushu.APPID;
            String apiServer = data.thinking.shushu.SERVER_URL;

            // The library is checked by class name before TDAnalytics is touched. A missing
            // library, or an empty APPID or SERVER_URL, marks ThinkingState unavailable.
            // ThinkingState.initialized keeps init from running again on later applies.
            String name = "cn.thinkingdata.analytics.TDAnalytics";
            boolean isImport = Kits.isLibraryImported(name);
            LogTool.d("TDAnalytics---isImport--" + isImport);
            if (!isImport) {
                ThinkingState.unavailable = true;
                LogTool.d("未导入TDAnalytics依赖库");
            } else {
                if (!Kits.Empty.check(appId) && !Kits.Empty.check(apiServer)) {
                    // TD 事件追踪
                    if (!ThinkingState.initialized) {
                        ThinkingState.initialized = true;
                        ThinkingState.unavailable = false;
                        TDAnalytics.init(AwInSDK.mApplication, appId, apiServer);
                        TDAnalytics.enableLog(true);
                        // 开启第三方数据共享
                        TDAnalytics.enableThirdPartySharing(261);
                        // 开启自动采集
                        TDAnalytics.enableAutoTrack(51);
                    }
                } else {
                    ThinkingState.unavailable = true;
                }
            }
        }

        // Check Appsflyer Availability
        if (data.af != null) {
            if (!Kits.Empty.check(data.af.share_template_id)) {
                // The invite link and the deep-link subscription are set on every apply when
                // share_template_id is non-empty, independent of the library check and the
                // once-only guard below.
                AppsFlyerLib.getInstance().setAppInviteOneLink(data.af.share_template_id);
                // 监听FB投放和深度链接(用户从点击链接到安装再到打开)

                AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkHandler());
            }

            // appsflyer
            String appKey = data.af.android_key;

            String name = "com.appsflyer.AppsFlyerLib";
            boolean isImport = Kits.isLibraryImported(name);
            LogTool.d("appsflyer--isImport--" + isImport);
            if (!isImport) {
                EventReporter.appsFlyerDisabled = true;
                LogTool.d("未导入appsflyer依赖库");
            } else {
                // 只初始化一次
                if (!EventReporter.appsFlyerInitialized) {
                    // AppsFlyer starts only while appsFlyerInitialized is false. An empty
                    // android_key marks it disabled but leaves the guard unset, so a later config
                    // that has a key can still start it.
                    if (Kits.Empty.check(appKey)) {
                        EventReporter.appsFlyerDisabled = true;
                    } else {
                        EventReporter.appsFlyerInitialized = true;
                        EventReporter.appsFlyerDisabled = false;

                        // 设置 设备标识、id 做af账号广告归因
                        AppsFlyerLib.getInstance().setCustomerUserId(Constants.OAID);

                        // 初始化AF 库
                        AppsFlyerLib.getInstance().init(appKey, new ConversionListener(), AwInSDK.mActivity);
                        // 获取af uid
                        Constants.AFID = AppsFlyerLib.getInstance().getAppsFlyerUID(AwInSDK.mActivity);
                        LogTool.d("AppsFlyer uid：" + Constants.AFID);
                        // Ad revenue tracking is initialized from mActivity's application before
                        // the SDK is started, and the bootstrap event is reported with an empty
                        // property map.
                        AppsFlyerAdRevenue.Builder builder = new AppsFlyerAdRevenue.Builder(AwInSDK.mActivity.getApplication());
                        AppsFlyerAdRevenue.initialize(builder.build());

                        AppsFlyerLib.getInstance().start(AwInSDK.mActivity);
                        // AF不可用时不上报
                        if (EventReporter.appsFlyerDisabled) {
                            LogTool.d("启动、激活上报失败，AF未启用");
                        } else {
                            EventReporter.reportEvent("bootstrap", new HashMap<String, Object>());
                        }
                    }
                }
            }
        }

        // AIHelp
        if (data.ai_help != null) {
            AiHelpClient.init(data.ai_help.app_key, data.ai_help.domain, data.ai_help.android_app_id);
        }

        // Adjust
        if (data.adjust != null) {
            if (data.adjust.client != null) {
                // The Adjust event tokens are copied before AdjustState.init receives the app
                // token. dcEnabled is updated whenever an adjust block exists, even one without
                // client.
                AdjustState.bootstrap = data.adjust.client.bootstrap;
                AdjustState.reg = data.adjust.client.reg;
                AdjustState.login = data.adjust.client.login;
                AdjustState.chargeOk = data.adjust.client.charge_ok;
                AdjustState.eventNewPay = data.adjust.client.event_new_pay;
                AdjustState.adReward = data.adjust.client.ad_reward;
                AdjustState.init(data.adjust.client.apptoken);
            }
            AdjustState.dcEnabled = data.adjust.dc;

        }

        // Google Server Client Id
        if (data.login_param != null) {
            // The Google client IDs change only when login_param is present.
            GoogleLogin.serverClientId = data.login_param.googleServerClientId;
            GoogleLoginState.playClientId = data.login_param.googlePlayClientId;
        }


        // channel_ad is assigned unconditionally, separately from the channel_ads block below.
        Constants.CONFIG_AD_IDS = data.channel_ad;

        // 广告渠道配置
        if (data.channel_ads != null) {
            // ad渠道为admob

            SdkConfigBean.DataBean.AdBean.admobBean admob = data.channel_ads.admob;
            SdkConfigBean.DataBean.AdBean.maxBean max = data.channel_ads.max;

            // admobEnabled and maxEnabled are only ever set to true in this method. A later config
            // without that block leaves an earlier true value and the earlier unit ID lists in
            // place.
            if (admob != null) {
                LogTool.d("admobBean--- !=null");
                admobEnabled = true;
                // 存储admob id
                AdmobManager.rewardedUnitIds = admob.rewardedAd;
                AdmobManager.interstitialUnitIds = admob.interstitialAd;
                AdmobManager.bannerUnitIds = admob.bannerAd;
                AdmobManager.openAdUnitIds = admob.appOpenAd;
            }

            // ad渠道为max
            if (max != null) {
                maxEnabled = true;
                LogTool.d("maxBean--- !=null");
                // 存储max id
                AppLovinMaxManager.rewardedAdUnitIds = max.rewardedAd;
                AppLovinMaxManager.interstitialAdUnitIds = max.interstitialAd;
                AppLovinMaxManager.bannerAdUnitIds = max.bannerAd;
                AppLovinMaxManager.openAdUnitIds = max.appOpenAd;
            }
        }

        // Integer switches become booleans by == 1, so 0 or any other number means off.
        FirebaseHelper.enabled = data.is_firebase == 1;

        // 是否启用 Facebook
        FacebookLogin.enabled = data.is_facebook == 1;
        // 获取 FaceBook Login Permission
        Constants.FACEBOOK_PERMISSION = data.fb_user_permission;

        // 是否自动登录
        LoginState.jumpLogin = data.jump_login == 1;

        // 自动登录类型
        LoginState.jumpLoginType = data.jump_login_type;
        // 是否开启东南亚认证弹窗
        Constants.IS_SHOW_EAST_ASIA_AUTH = data.is_vietnam_audit == 1;

        // 是否上报角色信息
        roleReportEnabled = data.is_role_report == 1;
        // 是否开启客户端上报广告
        clientAdReportEnabled = data.is_client_ad_report == 1;
        // 是否开启崩溃日志上传
        crashLogEnabled = data.is_crash_log == 1;
        // 用户同意收集广告数据UMP
        umpEnabled = data.is_ump == 1;
        // 是否开启日志上传
        LogTool.isDebug = data.is_socket_log == 1;

        // Runs after every flag above is set. is_socket_log also drives LogTool.isDebug for
        // all later logging.
        FloatBallHelper.get().init();
        // The whole config object goes to AdReporter after the float ball is initialized.
        AdReporter.report(data);

        // 通知游戏init成功
        if (AwInSDK.awInitListener != null) {
            // The game is told init succeeded once every setting above is applied.
            AwInSDK.awInitListener.initSDKSuccess(Constants.CHANNEL_ID);
        }
    }
}
