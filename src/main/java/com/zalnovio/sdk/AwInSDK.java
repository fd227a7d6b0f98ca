/*
 * Gives a game one entry object for ads, sign-in and account binding, payments and store price
 * queries, analytics, in-app support, sharing and cloud save. Callers register listeners into
 * public static volatile fields that the rest of the SDK can read, and most calls are gated by
 * shared flags such as SdkConfigManager.enabled, admobEnabled and maxEnabled. Most entry points
 * first check a flag or the stored login token. They then either hand off to a manager class or
 * send a signed request through ApiClients with a subscriber. initApplication and initSDK come
 * first, since many calls read mActivity, and the Activity lifecycle methods forward into
 * AwInSdkImpl and OverlayController.
 */
package com.zalnovio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.thinkingdata.analytics.TDAnalytics;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.applovin.sdk.AppLovinSdk;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.AiHelpUserData;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.ExeCmdBodyBean;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.bean.SocketToHttpCofigBean;
import com.zalnovio.sdk.bean.SocketToHttpConfigBodyBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBodyBean;
import com.zalnovio.sdk.callback.AIHelpMessageCount;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AuditVersionListner;
import com.zalnovio.sdk.callback.AwAdListener;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.AwPrivacyListener;
import com.zalnovio.sdk.callback.BannerAdListener;
import com.zalnovio.sdk.callback.ChannelInfoCallback;
import com.zalnovio.sdk.callback.CrossPromotionCallback;
import com.zalnovio.sdk.callback.DeviceIdListener;
import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;
import com.zalnovio.sdk.callback.ExchangeGamePropCallback;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameIndentListener;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.InterstitialAdListener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.callback.OpenAdListener;
import com.zalnovio.sdk.callback.PayFinishListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.callback.QueryListener;
import com.zalnovio.sdk.callback.RefreshTokenFailListener;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.callback.RewardedAdListener;
import com.zalnovio.sdk.callback.SaveGameConfigDataCallback;
import com.zalnovio.sdk.callback.SaveUserGameDataCallback;
import com.zalnovio.sdk.callback.SubsIndentListener;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SystemBarUtil;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.messaging.RemoteMessage;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.vk.api.sdk.VK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import account.AccountPageOpener;
import app.account.AdjustState;
import account.BindAccountSubscriber;
import account.EmailLogin;
import app.ui.ErrorReporter;
import account.PlatformSwitcher;
import account.PlatformUnbinder;
import account.ProgressSaver;

import app.account.AccountBinder;
import app.account.AdRevenueTracker;
import app.account.AdState;
import app.account.Analytics;
import app.account.EmailVerifyCodeSubscriber;
import app.account.QuickLoginState;
import app.account.SdkConfigManager;
import app.account.ShareResultListener;
import app.account.ThinkingState;

import app.ads.AdRevenueListener;
import app.ads.AppLovinMaxManager;

import app.bridge.AdReporter;
import app.bridge.ApiClients;
import api.ShareTemplateSubscriber;
import app.bridge.ExeCmdSubscriber;
import app.bridge.FacebookFriendsSubscriber;
import api.InviteShareSubscriber;
import api.PayResultSubscriber;

import ads.AdInspectorListener;
import ads.BannerAdState;
import ads.AdmobManager;

import app.social.FacebookCallbacks;
import app.social.FacebookLogin;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import overlay.OverlayController;

import report.GameReporter;

import app.support.AiHelpClient;
import support.AiHelpUnreadListener;

import org.json.JSONException;
import org.json.JSONObject;

import play.BillingManager;
import login.google.GoogleLogin;
import login.google.GoogleLoginState;
import play.GroupInquireListener;
import play.InappInquireListener;
import play.InappPriceListener;
import login.google.PayState;
import play.PushState;
import play.ReviewHelper;
import play.SubsInquireListener;
import play.SubsPriceListener;

import vk.VkAuthCallback;
import vk.VkBinder;

import app.rx.ApiClient;

public
class AwInSDK {

    /**
     * Static and separate from the parentLayout parameter of loadBannerAd, which shadows it inside
     * those methods; nothing in this class writes the field.
     */
    public static ViewGroup parentLayout;

    /**
     * Read by the login, share and save-progress entry points below. It is set by
     * AwInSdkImpl.initSdk, which initSDK runs.
     */
    public static Activity mActivity;

    /**
     * Not assigned in this class; initApplication passes the Application straight to IMPL instead.
     */
    public static Application mApplication;

    /**
     * Each listener field below holds a single registration, and a later setter call replaces the
     * earlier listener. Because the fields are volatile, a value written on one thread is visible
     * to reads on any other, so a listener set from the game thread is seen by SDK callbacks
     * running on a different thread.
     */
    public static  volatile InterstitialAdListener interstitialAdListener;

    public static  volatile OpenAdListener openAdListener;

    public static  volatile RewardedAdListener rewardedAdListener;
    
    public static  volatile BannerAdListener bannerAdListener;
    
    public static  volatile  AwAdListener  awAdListener ;

    public static  volatile  AdInitListener  adInitListener ;

    public static  volatile PayFinishListener  mPayFinishListener;

    public static  volatile  AwInitListener  awInitListener;

    public static  volatile  RefreshTokenFailListener  refreshTokenFailListener;

    public static  volatile MessageReceivedListener mMessageReceivedListener;

    /**
     * Written by exchangeGameProp itself rather than by a setter, and before its login check, so
     * every call replaces it even when no request is sent.
     */
    public static  volatile ExchangeGamePropCallback exchangeGamePropCallback;

    public static  volatile  EmailVerifyCodeCallback  emailVerifyCodeCallback;

    public static  volatile  FacebookFriendsCallback  facebookFriendsCallback;

    public static  volatile  FacebookShareCallback  facebookShareCallback;

    public static  volatile  PayListener  payListener;

    public static  volatile  AwPrivacyListener  awPrivacyListener;

    public static  volatile  LoginListener  loginListener;

    /**
     * Only stored by getExtraGameConfig; that method sends nothing itself.
     */
    public static  volatile  AuditVersionListner  auditVersionListner;

    public static  volatile  GameUserDataCallback  gameUserDataCallback;

    public static  volatile  GameConfigDataCallback  gameConfigDataCallback;

    public static  volatile  SaveUserGameDataCallback  saveUserGameDataCallback;

    public static  volatile  SaveGameConfigDataCallback  saveGameConfigDataCallback;

    public static  volatile ReviewListener  reviewListener;

    public static  volatile DeviceIdListener  deviceIdListener;

    public static volatile ChannelInfoCallback channelInfoCallback;

    /**
     * Written by AIHelpFetchUnreadMessageCount on every call, including calls made while AIHelp is
     * unavailable.
     */
    public static volatile AIHelpMessageCount aiHelpMessageCount;
    
    /**
     * Created eagerly when the class loads, so getInstance needs no lock and every caller shares
     * this one object; the private constructor prevents any other.
     */
    private final static AwInSDK INSTANCE = new AwInSDK();

    private AwInSDK() {
    }

    public static AwInSDK getInstance(){
        return INSTANCE;
    }

    /**
     * Static, so all init, destroy, float ball and exit work goes to one AwInSdkImpl no matter how
     * many references to INSTANCE exist.
     */
    private static final AwInSdkImpl IMPL = new AwInSdkImpl();

    /**
     * Superseded by loadAd(AdType, ...). Goes through AdState.load with true as the last argument;
     * every load path in this class passes true in that position and every show path passes false.
     */
    @Deprecated
    public void loadAd(String sceneId, int timeOut) {

        LogTool.w("aw_method", sceneId);
        if (!SdkConfigManager.enabled) {
            return;
        }
        AdState.load(sceneId, timeOut , true);
    }
    /**
     * Records the placement on AdState before the load call, so it is already set when
     * AdState.load runs; show reuses AdState.load with a zero timeout and false.
     */
    @Deprecated
    public void showAd(String sceneId, String adPlace) {

        LogTool.w("aw_method", sceneId);
        if (!SdkConfigManager.enabled) {
            return;
        }
        AdState.adPlace = adPlace;
        AdState.load(sceneId, 0, false);

    }


    @Deprecated
    public void adReport(AdReportData reportData) {

        LogTool.w("aw_method");

    }
    public void setInterstitialAdListener(InterstitialAdListener listener){
        LogTool.w("aw_method");
        AwInSDK.interstitialAdListener=listener;
    }
    public void setOpenAdListener(OpenAdListener listener){
        LogTool.w("aw_method");
        AwInSDK.openAdListener=listener;
    }
    public void setRewardedAdListener(RewardedAdListener listener){
        LogTool.w("aw_method");
        AwInSDK.rewardedAdListener=listener;
    }
    
     public void setBannerAdListener(BannerAdListener listener){
        LogTool.w("aw_method");
        AwInSDK.bannerAdListener=listener;
    }

    
    @Deprecated
    public void setAwAdListener(AwAdListener listener){
        LogTool.w("aw_method");
        AwInSDK.awAdListener=listener;
    }

    public void setAdInitListener(AdInitListener listener){
        LogTool.w("aw_method");
        AwInSDK.adInitListener=listener;
    }

    public void setPayFinishListener(PayFinishListener listener){
        LogTool.w("aw_method");
        AwInSDK.mPayFinishListener = listener;
    }

    public void setAwInitListener(AwInitListener listener){
        LogTool.w("aw_method");
        AwInSDK.awInitListener = listener;
    }

    public void setRefreshTokenFailListener(RefreshTokenFailListener listener){
        LogTool.w("aw_method");
        AwInSDK.refreshTokenFailListener = listener;
    }

    public void setMessageReceivedListener(MessageReceivedListener listener){
        LogTool.w("aw_method");
        AwInSDK.mMessageReceivedListener = listener;
    }

    /**
     * Static, unlike the other setters, so it can be called without getInstance; it also skips the
     * aw_method log.
     */
    public static void setEmailVerifyCodeCallback(EmailVerifyCodeCallback callback) {
        AwInSDK.emailVerifyCodeCallback = callback;
    }

    public void setFacebookFriendsCallback(FacebookFriendsCallback callback) {
        AwInSDK.facebookFriendsCallback = callback;
    }

    public void setFacebookShareCallback(FacebookShareCallback callback) {
        AwInSDK.facebookShareCallback = callback;
    }

    public void setPayListener(PayListener listener){
        LogTool.w("aw_method");
        AwInSDK.payListener = listener;
    }

    public void setLoginListener(LoginListener listener){
        LogTool.w("aw_method");
        AwInSDK.loginListener = listener;
    }

    public void setAwPrivacyListener(AwPrivacyListener listener) {
        LogTool.w("aw_method");
        AwInSDK.awPrivacyListener = listener;
    }

    /**
     * Works only with a stored login token. Without one, QuickLoginState.handleNoLogin runs and
     * nothing is sent, but the callback has already been replaced. The request is a ReportBodyBean
     * of type 10090, serialized to JSON, with the type also passed separately to AdReporter.send.
     */
    public void exchangeGameProp(String prop_id, String ext, ExchangeGamePropCallback callback) {
        LogTool.w("aw_method");
        AwInSDK.exchangeGamePropCallback = callback;
        if (Kits.Empty.check(SPUtils.getToken())) {
            QuickLoginState.handleNoLogin();
            return;
        }
        ReportBodyBean reportBodyBean = new ReportBodyBean();
        reportBodyBean.data = prop_id;
        reportBodyBean.ext = ext;
        reportBodyBean.type = 10090;
        AdReporter.send(reportBodyBean.type, FastJsonUtils.toJson(reportBodyBean));
    }

    /**
     * Same as the three-argument form, with ext set to an empty string.
     */
    public void exchangeGameProp(String prop_id, ExchangeGamePropCallback callback) {
        LogTool.w("aw_method");
        AwInSDK.exchangeGamePropCallback = callback;
        if (Kits.Empty.check(SPUtils.getToken())) {
            QuickLoginState.handleNoLogin();
            return;
        }
        ReportBodyBean reportBodyBean = new ReportBodyBean();
        reportBodyBean.data = prop_id;
        reportBodyBean.ext = "";
        reportBodyBean.type = 10090;
        AdReporter.send(reportBodyBean.type, FastJsonUtils.toJson(reportBodyBean));
    }

    /**
     * Forwards straight to Analytics.logEvent with no enabled or login check here.
     */
    public void reportPreInitData(String appKey , Map<String,Object> requestParams){
        Analytics.logEvent(appKey, requestParams);
    }
    /**
     * IS_WINDOW_FOCUS_CHANGED is set on every call, whether focus was gained or lost. Only a gain
     * reaches the overlay and re-hides the system bars. That step uses mActivity, so it relies on
     * initSDK having run.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        LogTool.v("aw_dialog", "hasFocus:" + hasFocus);
        Constants.IS_WINDOW_FOCUS_CHANGED = true;
        if (hasFocus) {
            OverlayController.onWindowFocused();
            SystemBarUtil.hideBottomUIMenu(mActivity);
        }
    }
    /**
     * Delegates to IMPL and keeps no state in this class.
     */
    public void initApplication(Application  application) {
        LogTool.w("aw_method");
        IMPL.initApplication(application);
    }

    /**
     * The activity's class name is read for the log before posting, so a null activity fails on
     * the caller's thread. The init itself runs as a MainLooper task, so state it sets, such as
     * mActivity, may not exist yet when this method returns.
     */
    public void initSDK(Activity activity) {
        LogTool.w("aw_method" + activity.getClass().getName());
        MainLooper.getInstance().post(() -> IMPL.initSdk(activity));
    }

    public boolean isEmulator(Activity activity) {
        LogTool.w("aw_method");
        return EmulatorDetectUtil.a();
    }

    public void onCreate(Activity activity) {
        LogTool.v("aw_method");
    }

    /**
     * AdMob wins when both networks are enabled: its readiness is returned and Max is never asked.
     * When the SDK is disabled or neither network is on, the answer is false. The result is a
     * boxed Boolean from whichever manager answers.
     */
    public Boolean isReadyAD(AdType adType) {
        LogTool.w("aw_method");
         if (SdkConfigManager.enabled) {
             if (SdkConfigManager.admobEnabled) {
                 return AdmobManager.isReadyAd(  adType ) ;
             }
             if (SdkConfigManager.maxEnabled) {
                 return AppLovinMaxManager.isReady(  adType ) ;
             }
        }
        return false ;
    }

    /**
     * Unlike isReadyAD, this asks both networks to load when both flags are on, each with the same
     * scene and timeout. The place argument and the trailing string are both empty. Only REWARDED,
     * INTERSTITIAL and OPENAD act; other AdType values send nothing, and a null adType throws in
     * the switch.
     */
    public void loadAd(AdType adType, String sceneId, int timeOut) {
        LogTool.w("aw_method", sceneId);
        if (!SdkConfigManager.enabled) {
            return;
        }
        if (SdkConfigManager.admobEnabled) {
            switch (adType){
                case REWARDED:
                    AdmobManager.loadRewardedVideo(  sceneId ,"",true, timeOut,"");
                    break;
                case INTERSTITIAL:
                    AdmobManager.loadInterstitial(  sceneId ,"",true,timeOut,"");
                    break;
                case OPENAD:
                    AdmobManager.loadOpenAd(  sceneId ,"",true,timeOut,"");
                    break;
            }


        }
        if (SdkConfigManager.maxEnabled) {

            switch (adType){
                case REWARDED:
                    AppLovinMaxManager.loadRewardedAd(  sceneId ,"",true, timeOut,"");
                    break;
                case INTERSTITIAL:
                    AppLovinMaxManager.loadInterstitial(  sceneId ,"",true,timeOut,"");
                    break;
                case OPENAD:
                    AppLovinMaxManager.loadOpenAd(  sceneId ,"",true,timeOut,"");
                    break;
            }
        }
    }

    /**
     * Showing goes through the same manager load methods with false and a zero timeout, so a show
     * is a load call with the flag flipped. AdState.adPlace is written first and stays set for
     * later calls. With both flags on, both networks receive the show.
     */
    public void showAd(AdType adType, String sceneId, String ad_place) {
        LogTool.w("aw_method", sceneId);
        LogTool.d("AppLovinSdk--showAd :sceneId= " + sceneId + ";type="  + adType + ";ad_place=" + ad_place);
        if (!SdkConfigManager.enabled) {
            return;
        }
        AdState.adPlace = ad_place;
        if (SdkConfigManager.admobEnabled) {
             switch (adType){
                 case REWARDED:
                   AdmobManager.loadRewardedVideo(  sceneId ,ad_place,false,0,"");
                   break;
                 case INTERSTITIAL:
                    AdmobManager.loadInterstitial(  sceneId ,ad_place,false,0,"");
                    break;
                 case OPENAD:
                    AdmobManager.loadOpenAd(  sceneId ,ad_place,false,0,"");
                    break;
              }

        }
        if (SdkConfigManager.maxEnabled) {
            switch (adType){
                case REWARDED:
                    AppLovinMaxManager.loadRewardedAd(sceneId,ad_place,false,0,"");
                    break;
                case INTERSTITIAL:
                    AppLovinMaxManager.loadInterstitial(sceneId ,ad_place,false, 0,"");
                    break;
                case OPENAD:
                    AppLovinMaxManager.loadOpenAd(sceneId ,ad_place,false, 0,"");
                    break;
            }
         }
    }

    /**
     * Runs on every resume. onNewIntent does not call setIntent, so getIntent keeps returning the
     * launch intent. Any non-null extras on it are wrapped as a RemoteMessage and forwarded once
     * push is enabled and a listener is set; they are then dropped from the intent.
     */
    public void onResume(Activity activity) {
        LogTool.v("aw_method");
        if (activity.getIntent().getExtras() != null) {
            LogTool.d("收到消息");
            if (PushState.enabled) {
                RemoteMessage message = new RemoteMessage(activity.getIntent().getExtras());
                MessageReceivedListener listener = AwInSDK.mMessageReceivedListener;
                if (listener != null) {
                    listener.onMessageReceived(message);
                    activity.getIntent().replaceExtras((Bundle) null);
                }
            }
        }
        // System bars are hidden on every resume, whether or not a message was forwarded.
        SystemBarUtil.hideAllBottomUIMenu(activity);
    }

    /**
     * Logs only. onCreate, onStart, onRestart and onStop keep no state here, so their order does
     * not matter to this class.
     */
    public void onStop(Activity activity) {
        LogTool.v("aw_method");
    }

    public void onNewIntent(Intent intent) {
        LogTool.v("aw_method");
    }

    /**
     * Only IMPL is torn down; the listener fields on this class keep their values.
     */
    public void onDestroy(Activity activity) {
        LogTool.v("aw_method");
        IMPL.destroy();
    }

    /**
     * The overlay is paused here but resumed from onWindowFocusChanged when focus returns, not
     * from onResume.
     */
    public void onPause(Activity activity) {
        LogTool.v("aw_method");
        OverlayController.onPause();
    }

    public void onStart(Activity activity) {
        LogTool.v("aw_method");
    }

    public void onRestart(Activity activity) {
        LogTool.v("aw_method");
    }

    /**
     * Every result goes to every handler that exists: both Facebook callback managers and, when
     * VkBinder holds an auth callback, VK. A handler whose field is still null, for example
     * because that provider was never started, is skipped. Each field is read once into a local,
     * so a concurrent reset cannot null it between the check and the call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTool.w("aw_method", "resultCode:" + resultCode);
        CallbackManager loginCallbackManager = FacebookLogin.callbackManager;
        if (loginCallbackManager != null) {
            loginCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        CallbackManager shareCallbackManager = FacebookCallbacks.callbackManager;
        if (shareCallbackManager != null) {
            shareCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        VkAuthCallback vkAuthCallback = VkBinder.authCallback;
        if (vkAuthCallback != null) {
            VK.onActivityResult(requestCode, resultCode, data, vkAuthCallback);
        }
    }

    public void startLogin() {
        LogTool.w("aw_method");
        AwInSdkImpl.startLoginFlow();
    }

    public void switchAccount() {
        LogTool.w("aw_method");
        AwInSdkImpl.switchAccountFlow();
    }

    /**
     * Only records the listener; no request is made from this method.
     */
    public void getExtraGameConfig(AuditVersionListner listner) {
        LogTool.w("aw_method");
        AwInSDK.auditVersionListner = listner;
    }

    /**
     * Repeat taps inside the ClickUtils.isFastClick(1000) window return at once with no callback.
     * The order itself is built in a MainLooper task, so the checks in startPay do not run on the
     * caller's thread.
     */
    public void pay(PayData payData) {
        LogTool.w("aw_method");
        if (ClickUtils.isFastClick(1000)) {
            LogTool.w("支付防爆点击");
            return;
        }
        MainLooper.getInstance().post(() -> startPay(payData));
    }

    /**
     * Stops with an error report when no pay types are configured, and silently when the user is
     * not logged in. Otherwise it saves a start event locally, shows the progress dialog and posts
     * a signed request. PayResultSubscriber handles the reply with the chosen pay type.
     */
    private static void startPay(PayData payData) {
        if (Kits.Empty.check(Constants.PAY_TYPE_LIST)) {
            ErrorReporter.report(ResourceUtil.getString("aw_pay_list_empty"));
            return;
        }
        if (QuickLoginState.isNotLoggedIn()) {
            return;
        }
        List<String> payTypeList = Constants.PAY_TYPE_LIST;
        if (Kits.Empty.check(payTypeList)) {
            return;
        }
        // The app_pay_start event is saved through SPUtils before the request, so it is recorded
        // even if the request later fails. ver joins the app version name to a fixed suffix: for
        // example, version 1.4 gives 1.4&2.2.3.1.
        EventData.EventsBean eventBean = new EventData.EventsBean();
        eventBean.event = "app_pay_start";
        Map<String, Object> properties = eventBean.properties;
        properties.put("goods_name", payData.product_name);
        properties.put("goods", payData.product_id);
        properties.put("amount", payData.amount);
        properties.put("currency", payData.amount_unit);
        properties.put("country", Locale.getDefault().getCountry());
        properties.put("ver", Kits.Package.getVersionName() + "&2.2.3.1");
        SPUtils.saveEventData(eventBean);
        // the first configured pay type is used
        String payType = payTypeList.get(0);
        ProgressDialogUtil.getInstance().show();
        HashMap<String, Object> paramsMap = HttpUtil.getBaseParamsMap();
        // channel is added only when the first pay type is exactly PAY_GOOGLE; any other type is
        // sent without it.
        if (payType.equals("PAY_GOOGLE")) {
            paramsMap.put("channel", PayState.channel);
        }
        paramsMap.put("token", SPUtils.getToken());
        paramsMap.put("amount", String.valueOf(payData.amount));
        paramsMap.put("amount_unit", String.valueOf(payData.amount_unit));
        paramsMap.put("ext", payData.ext);
        paramsMap.put("item_id", payData.product_id);
        // basePlanId is dereferenced here, so it must be non-null. A non-empty value overwrites
        // item_id as product_id|basePlanId: gems_100 with plan monthly gives gems_100|monthly. An
        // empty value keeps the bare product id.
        if (!payData.basePlanId.equals("")) {
            paramsMap.put("item_id", payData.product_id + "|" + payData.basePlanId);
        }
        paramsMap.put("order_type", payData.orderType);
        paramsMap.put("item_name", payData.product_name);
        paramsMap.put("notify_url", payData.notify_url);
        paramsMap.put("out_trade_no", payData.orderNum);
        paramsMap.put("site_uid", payData.site_uid);
        paramsMap.put("channel_id", Constants.CHANNEL_ID);
        paramsMap.put("package_name", DeviceUtil.getPackageName());
        paramsMap.put("oaid", Constants.OAID);
        // The sign is computed last, over every parameter put before it. The map is key-sorted,
        // flattened by HttpUtil.getParamStr, APP_KEY is appended, and the result is MD5-hashed. A
        // parameter added after this line would not be covered by the sign, so new fields belong
        // above it.
        paramsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(paramsMap)) + Constants.APP_KEY));
        ApiClients.apiV2().getPayResult(paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new PayResultSubscriber(payData, payType));
    }

    /**
     * The flag only chooses the code passed to AdReporter.logout: true gives 2 and false gives 3.
     */
    public void logout(boolean is_show_dialog) {
        LogTool.w("aw_method");
        if (is_show_dialog) {
            AdReporter.logout(2);
        } else {
            AdReporter.logout(3);
        }
    }


    /**
     * Goes to AdRevenueTracker.track with no enabled or login check in this method.
     */
    public void platformEventReport(String event, Map<String, Object> map) {
        LogTool.w("aw_method");
        AdRevenueTracker.track(event, map);
    }

    /**
     * When role reporting is off, the caller's own object has its server and role ids blanked
     * before reporting. The caller sees that change afterwards.
     */
    @Deprecated
    public void gameReport(GameReportData data) {
        LogTool.w("aw_method");
        if (!SdkConfigManager.roleReportEnabled) {
            data.serverId = "";
            data.roleId = "";
        }
        GameReporter.report(data);
    }

    /**
     * Maps eventtype to one ThinkingData call: 1 userSet, 2 setSuperProperties, 3 userSetOnce, 4
     * userAdd, 5 userUnset per key, 6 userDelete, 7 userAppend, 8 userUniqAppend. Any other number
     * does nothing. The map is turned into JSON text by FastJsonUtils and parsed into a
     * JSONObject, and a parse failure is rethrown unchecked to the caller. For example, 4 with
     * coins=5 becomes userAdd({"coins":5}).
     */
    public void eventReportToTDAttribute(int eventtype, Map<String, Object> map) {
        LogTool.w("aw_method");
        if (ThinkingState.unavailable) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }
        switch (eventtype) {
            case 1:
                try {
                    TDAnalytics.userSet(new JSONObject(FastJsonUtils.toJson(map)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 2:
                try {
                    TDAnalytics.setSuperProperties(new JSONObject(FastJsonUtils.toJson(map)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 3:
                try {
                    TDAnalytics.userSetOnce(new JSONObject(FastJsonUtils.toJson(map)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 4:
                try {
                    TDAnalytics.userAdd(new JSONObject(FastJsonUtils.toJson(map)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 5:
                // Only the keys are used; the values are ignored.
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    TDAnalytics.userUnset(entry.getKey());
                }
                break;
            case 6:
                // The map is not read for this case.
                TDAnalytics.userDelete();
                break;
            case 7:
                try {
                    TDAnalytics.userAppend(new JSONObject(FastJsonUtils.toJson(map)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 8:
                try {
                    TDAnalytics.userUniqAppend(new JSONObject(FastJsonUtils.toJson(map)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
        }

    }

    /**
     * An empty map, as judged by Kits.Empty.check, tracks the event with an empty JSONObject.
     * Otherwise the map takes the same JSON text round trip as eventReportToTDAttribute, and a
     * parse failure is rethrown unchecked.
     */
    @Deprecated
    public void platformEventReportToTD(String event, Map<String, Object> map) {
        LogTool.w("aw_method");
        if (ThinkingState.unavailable) {
            LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            return;
        }
        if (Kits.Empty.check(map)) {
            TDAnalytics.track(event, new JSONObject());
        } else {
            try {
                TDAnalytics.track(event, new JSONObject(FastJsonUtils.toJson(map)));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Does nothing unless AIHelp is both imported and enabled. The user id comes from the stored
     * account and falls back to an empty string when SPUtils has no user info. The display name
     * joins server, role and nickname with dashes: s1, 1002 and Ann give s1-1002-Ann.
     */
    public void updateAiHelperUserInfo(AiHelpUserData userData) {
        LogTool.w("aw_method");
        if (!AiHelpClient.imported || !AiHelpClient.enabled) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }
        String userId = "";
        if (SPUtils.getUserInfo() != null){
            userId = SPUtils.getUserInfo().account;
        }
        UserConfig userConfig = new UserConfig.Builder()
                .setUserId(userId)
                .setUserName(userData.serverId + "-" + userData.roleId + "-" + userData.nickName)
                .setUserTags(userData.userTag)
                .setServerId(userData.serverId)
                .setCustomData(userData.customJson)
                .build();
        AIHelpSupport.updateUserInfo(userConfig);
    }

    /**
     * Opens AIHelp at the given entrance with a null welcome message; the two-argument form passes
     * the caller's text instead. Both return quietly when AIHelp is not imported or not enabled.
     */
    public  void showAIHelper(String entranceId) {
        LogTool.w("aw_method");
        if (!AiHelpClient.imported || !AiHelpClient.enabled) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }
        ApiConfig apiConfig = new ApiConfig.Builder()
                .setEntranceId(entranceId)
                .setWelcomeMessage(null)
                .build();
        AIHelpSupport.show(apiConfig);
    }

    public  void showAIHelper(String entranceId ,String msg) {
        LogTool.w("aw_method");
        if (!AiHelpClient.imported || !AiHelpClient.enabled) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }
        ApiConfig apiConfig = new ApiConfig.Builder()
                .setEntranceId(entranceId)
                .setWelcomeMessage(msg)
                .build();
        AIHelpSupport.show(apiConfig);
    }

    /**
     * The listener is stored in aiHelpMessageCount before the availability check. When AIHelp is
     * missing or disabled, a non-null listener receives 0 at once instead of a fetched count.
     * Otherwise AiHelpUnreadListener wraps it for the asynchronous fetch.
     */
    public void AIHelpFetchUnreadMessageCount(AIHelpMessageCount listener) {
        LogTool.w("aw_method");
        AwInSDK.aiHelpMessageCount = listener;
        if (!AiHelpClient.imported || !AiHelpClient.enabled) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            if (listener != null) {
                listener.onMessageCountArrived(0);
            }
            return;
        }
        AIHelpSupport.fetchUnreadMessageCount(new AiHelpUnreadListener(listener));
    }

    /**
     * Each enabled network is handled on its own, so both tools may open. For AdMob, the ids from
     * Constants.ADID are set as test devices on the request configuration, and then the ad
     * inspector opens. For Max, the mediation debugger opens on the given activity's AppLovin
     * instance.
     */
    public void adDebugger(Activity activity) {
        LogTool.w("aw_method");
        if (SdkConfigManager.admobEnabled) {
            if (!AdmobManager.isAdmobImported) {
                LogTool.d("调用失败，未导入admob依赖库");
            } else {
                // 添加测试设备
                List<String> testDeviceIds = Arrays.asList(Constants.ADID);
                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);
                // 打开广告检查器
                MobileAds.openAdInspector(activity, new AdInspectorListener());
            }

        }
        if (SdkConfigManager.maxEnabled) {
            LogTool.d("AppLovinSdk--adDebugger");
            if (!AppLovinMaxManager.sdkImported) {
                LogTool.d("调用失败，未导入AppLovinSdk依赖库");
            } else {
                AppLovinSdk.getInstance(activity).showMediationDebugger();
            }

        }

    }

    /**
     * The two networks keep their banner in different classes: AdMob in ads.BannerAdState and Max
     * in app.ads.BannerAdState, which is why the Max path uses the full name. AdMob's view is only
     * made GONE, while Max's also stops auto refresh, which showBannerAd restarts. A missing view
     * is skipped silently.
     */
    public void hideBanner(Activity context) {
        LogTool.w("aw_method");
        if (SdkConfigManager.enabled) {

            if (SdkConfigManager.admobEnabled) {
                LogTool.d("AdmobSdk--hideBanner " );
                 if (!AdmobManager.isAdmobImported) {
                    LogTool.d("调用失败，未导入admob依赖库");
                } else {
                    LogTool.d("hideBanner");

                    if (BannerAdState.adView != null) {
                        BannerAdState.adView.setVisibility(View.GONE);
                    }
                }
            }
            if (SdkConfigManager.maxEnabled) {
                LogTool.d("AppLovinSdk--hideBanner " );
                if (!AppLovinMaxManager.sdkImported) {
                    LogTool.d("调用失败，未导入AppLovinSdk依赖库");
                } else {
                    LogTool.d("hideBanner");
                     if (app.ads.BannerAdState.bannerView != null) {
                        app.ads.BannerAdState.bannerView.setVisibility(View.GONE);
                        app.ads.BannerAdState.bannerView.stopAutoRefresh();
                    }
                }
            }
        }
    }

    /**
     * For Max, adUnitId is not used: the reported unit id comes from app.ads.BannerAdState. The show
     * event is reported even when no banner view exists yet. The revenue listener and placement
     * are reapplied on every show.
     */
    public void showBannerAd(String adUnitId, String ad_place) {
        LogTool.w("aw_method");
        if (!SdkConfigManager.enabled) {
            return;
        }
        if (SdkConfigManager.admobEnabled) {
            AdmobManager.showBanner(adUnitId, ad_place,"");
        }
        if (SdkConfigManager.maxEnabled) {
            if (!AppLovinMaxManager.sdkImported) {
                LogTool.d("调用失败，未导入AppLovinSdk依赖库");
            } else {
                app.ads.BannerAdState.adPlace = ad_place;
                app.ads.BannerAdState.reportEvent("ad_show", ad_place, app.ads.BannerAdState.adUnitId, "show_ad");
                if (app.ads.BannerAdState.bannerView != null) {
                    app.ads.BannerAdState.bannerView.setRevenueListener(new AdRevenueListener());
                    app.ads.BannerAdState.bannerView.setPlacement(app.ads.BannerAdState.adPlace);
                    app.ads.BannerAdState.bannerView.setVisibility(View.VISIBLE);
                    app.ads.BannerAdState.bannerView.startAutoRefresh();
                }
            }
        }
    }

    /**
     * Same as the two-argument form, except that extras reaches AdMob's showBanner; the Max branch
     * does not read extras.
     */
    public void showBannerAd(String adUnitId, String ad_place, String extras) {
        LogTool.w("aw_method");
        if (!SdkConfigManager.enabled) {
            return;
        }
        if (SdkConfigManager.admobEnabled) {
            AdmobManager.showBanner(adUnitId, ad_place, extras);
        }
        if (SdkConfigManager.maxEnabled) {
            if (!AppLovinMaxManager.sdkImported) {
                LogTool.d("调用失败，未导入AppLovinSdk依赖库");
            } else {
                app.ads.BannerAdState.adPlace = ad_place;
                app.ads.BannerAdState.reportEvent("ad_show", ad_place, app.ads.BannerAdState.adUnitId, "show_ad");
                if (app.ads.BannerAdState.bannerView != null) {
                    app.ads.BannerAdState.bannerView.setRevenueListener(new AdRevenueListener());
                    app.ads.BannerAdState.bannerView.setPlacement(app.ads.BannerAdState.adPlace);
                    app.ads.BannerAdState.bannerView.setVisibility(View.VISIBLE);
                    app.ads.BannerAdState.bannerView.startAutoRefresh();
                }
            }
        }
    }

    /**
     * Both enabled networks receive the same adUnitId and container, with an empty trailing
     * argument; the three-argument overload passes ad_place there instead. The parameter named
     * parentLayout hides the static field, which stays untouched.
     */
    public void loadBannerAd(String adUnitId, ViewGroup parentLayout) {
        LogTool.w("aw_method");
        if (!SdkConfigManager.enabled) {
            return;
        }
        if (SdkConfigManager.admobEnabled) {
            AdmobManager.loadBanner(adUnitId, parentLayout ,"");
        }
        if (SdkConfigManager.maxEnabled) {
            AppLovinMaxManager.loadBanner(adUnitId, parentLayout ,"");
        }
    }

    /**
     * data travels as the JSON body, wrapped in ExeCmdBodyBean, while token and cmd go in the
     * signed parameter map. The sign therefore covers cmd and token but not the body. No login
     * check is made, and ExeCmdSubscriber passes the result to listener along with cmd.
     */
    public void exeCmd(String cmd, String data, ExeCmdListener listener) {
        LogTool.w("aw_method");
        ExeCmdBodyBean bodyBean = new ExeCmdBodyBean();
        bodyBean.body = data;
        String json = FastJsonUtils.toJson(bodyBean);
        HashMap<String, Object> paramsMap = HttpUtil.getBaseParamsMap();
        paramsMap.put("token", SPUtils.getToken());
        paramsMap.put("cmd", cmd);
        paramsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(paramsMap)) + Constants.APP_KEY));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        ApiClients.api().exeCmd(requestBody, paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new ExeCmdSubscriber(listener ,cmd));
    }

    /**
     * Facebook setup runs lazily on the first share, under a lock on FacebookCallbacks.class, so
     * concurrent first calls create one CallbackManager and initialize the SDK once with
     * mActivity. onActivityResult later feeds that same manager. An empty url is logged and
     * dropped; otherwise share mode 1 carries the url.
     */
    public void shareFacebookUrl(String url) {
        LogTool.w("aw_method");
        if (!FacebookLogin.enabled) {
            return;
        }
        synchronized (FacebookCallbacks.class) {
            if (!FacebookCallbacks.initialized) {
                FacebookCallbacks.initialized = true;
                FacebookCallbacks.callbackManager = CallbackManager.Factory.create();
                FacebookSdk.sdkInitialize(mActivity);
            }
        }
        if (!FacebookCallbacks.initialized) {
            return;
        }
        if (Kits.Empty.check(url)) {
            LogTool.d("分享url为空");
            return;
        }
        FacebookCallbacks.share(1, url, null);

    }
    /**
     * Unlike the url forms, this first requires the com.facebook.katana package and shows a toast
     * when it is absent, before any setup happens. An empty bitmap is dropped; share mode 2
     * carries the bitmap.
     */
    public void shareFacebookImage(Bitmap imageBitmap) {
        LogTool.w("aw_method");
        if (!FacebookLogin.enabled) {
            return;
        }
        if (!Kits.Package.isApplicationInstall(mActivity, "com.facebook.katana")) {
            ToastUtil.toast("Facebook not installed");
            return;
        }
        synchronized (FacebookCallbacks.class) {
            if (!FacebookCallbacks.initialized) {
                FacebookCallbacks.initialized = true;
                FacebookCallbacks.callbackManager = CallbackManager.Factory.create();
                FacebookSdk.sdkInitialize(mActivity);
            }
        }
        if (!FacebookCallbacks.initialized) {
            return;
        }
        if (Kits.Empty.check(imageBitmap)) {
            LogTool.d("分享bitmap is null");
            return;
        }
        FacebookCallbacks.share(2, null, imageBitmap);

    }

    /**
     * Same lazy setup as shareFacebookUrl; mode 3 carries the image url, and an empty one is
     * dropped.
     */
    public void shareFacebookImageUrl(String imageUrl) {
        LogTool.w("aw_method");
        if (!FacebookLogin.enabled) {
            return;
        }
        synchronized (FacebookCallbacks.class) {
            if (!FacebookCallbacks.initialized) {
                FacebookCallbacks.initialized = true;
                FacebookCallbacks.callbackManager = CallbackManager.Factory.create();
                FacebookSdk.sdkInitialize(mActivity);
            }
        }
        if (!FacebookCallbacks.initialized) {
            return;
        }
        if (Kits.Empty.check(imageUrl)) {
            LogTool.d("分享url为空");
            return;
        }
        FacebookCallbacks.share(3, imageUrl, null);

    }


    /**
     * Returns without any callback when no token is stored. The current facebookFriendsCallback is
     * captured once, so replacing it later does not redirect a request already sent. The token is
     * added with no sign field.
     */
    public void getFacebookFriends() {
        LogTool.w("aw_method");
        HashMap<String, Object> paramsMap = HttpUtil.getBaseParamsMap();
        String token = SPUtils.getToken();
        if(Kits.Empty.check(token)){
            return;
        }
        paramsMap.put("token", token);
        FacebookFriendsCallback listener = facebookFriendsCallback;
        ApiClients.api().getFacebookFriends(paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new FacebookFriendsSubscriber(listener));
    }

    /**
     * Requires login. The public platform codes are remapped for PlatformSwitcher: 1 to 6, 2 to 5,
     * 3 to 7, 4 to 8 and 5 to 9, each after tracking its own switch event. Any other code is
     * ignored once the login check has passed.
     */
    public void switchPlatform(int platformType) {
        LogTool.w("aw_method", String.valueOf(platformType));
        if (QuickLoginState.isNotLoggedIn()) {
            LogTool.d("用户未登录");
            return;
        }
        switch (platformType){
            case 1:
                Analytics.trackEvent("app_switch_account_fb");
                PlatformSwitcher.switchTo(6);
                 break;
            case 2:
                Analytics.trackEvent("app_switch_account_google");
                PlatformSwitcher.switchTo(5);
                break;
            case 3:
                Analytics.trackEvent("app_switch_account_email");
                PlatformSwitcher.switchTo(7);
                break;
            case 4:
                Analytics.trackEvent("app_switch_account_vk");
                PlatformSwitcher.switchTo(8);
                break;
            case 5:
                Analytics.trackEvent("app_switch_account_google_play");
                PlatformSwitcher.switchTo(9);
                break;
            default: break;


        }
     }
    /**
     * Unlike switchPlatform, this calls each provider's login directly with mode 4 and accepts
     * only codes 1 to 4; code 5 and any other code do nothing. Email uses its single-argument
     * login, so no mode is passed there. Every path uses mActivity.
     */
    public void switchFirePlatform(int platformType) {
        LogTool.w("aw_method", String.valueOf(platformType));
        if (QuickLoginState.isNotLoggedIn()) {
            LogTool.d("用户未登录");
            return;
        }
        switch (platformType){
            case 1:
                Analytics.trackEvent("app_switch_account_fb");
                FacebookLogin.login(mActivity , 4);
                break;
            case 2:
                Analytics.trackEvent("app_switch_account_google");
                GoogleLogin.login(mActivity , 4);
                break;
            case 3:
                Analytics.trackEvent("app_switch_account_email");
                EmailLogin.login(mActivity  );
                break;
            case 4:
                Analytics.trackEvent("app_switch_account_vk");
                VkBinder.login(mActivity , 4);
                break;
             default: break;


          }
    }

    /**
     * No login check. Codes 1 to 5 start a login with mode 0: email gets a null first argument and
     * false, and Google Play goes through GoogleLoginState without an activity. Other codes are
     * ignored.
     */
    public void loginPlatform(int platformType) {
        LogTool.w("aw_method", String.valueOf(platformType));
        switch (platformType){
            case 1:
                Analytics.trackEvent("app_login_facebook");
                FacebookLogin.login(mActivity , 0);
                break;
            case 2:
                Analytics.trackEvent("app_login_google");
                GoogleLogin.login(mActivity , 0);
                break;
            case 3:
                Analytics.trackEvent("app_login_email_first");
                EmailLogin.login(mActivity , null,false );
                break;
            case 4:
                Analytics.trackEvent("app_login_vk");
                VkBinder.login(mActivity , 0);
                break;
            case 5:
                Analytics.trackEvent("app_login_google_play");
                GoogleLoginState.login(0);
                break;
            default: break;


        }
    }

    /**
     * Mirrors loginPlatform, but with mode 3 instead of 0 and true for the email flag, each
     * preceded by its own save-progress event. Codes outside 1 to 5 do nothing.
     */
    public void saveProgressOnly(int platformType) {
        LogTool.w("aw_method");
        switch (platformType){
            case 1:
                Analytics.trackEvent("app_save_progress_account_fb");
                FacebookLogin.login(mActivity , 3);
                break;
            case 2:
                Analytics.trackEvent("app_save_progress_account_google");
                GoogleLogin.login(mActivity , 3);
                break;
            case 3:
                Analytics.trackEvent("app_save_progress_account_email");
                EmailLogin.login(mActivity , null,true );
                break;
            case 4:
                Analytics.trackEvent("app_save_progress_account_vk");
                VkBinder.login(mActivity , 3);
                break;
            case 5:
                Analytics.trackEvent("app_save_progress_account_google_play");
                GoogleLoginState.login( 3);
                break;
           default: break;


        }
    }

    /**
     * Builds the body JSON by hand. JSONObject.quote escapes and quotes each part, so key a"b with
     * value 1 gives {"key":"a\"b","value":"1"}, and String.valueOf turns a null into the quoted
     * text null rather than JSON null. Only the inner body is serialized, and type 206 is passed
     * alongside it. Without a token, handleNoLogin runs instead, after the callback has already
     * been stored.
     */
    public void saveGameConfigData(String key, String value , SaveGameConfigDataCallback callback) {
        LogTool.w("aw_method");
        AwInSDK.saveGameConfigDataCallback = callback;
        SocketToHttpCofigBean configBean = new SocketToHttpCofigBean();
        SocketToHttpConfigBodyBean bodyBean = new SocketToHttpConfigBodyBean();
        bodyBean.data = "{\"key\":" + JSONObject.quote(String.valueOf(key))
                + ",\"value\":" + JSONObject.quote(String.valueOf(value)) + "}";
        configBean.type = 206;
        configBean.data = bodyBean;
        if (Kits.Empty.check(SPUtils.getToken())) {
            QuickLoginState.handleNoLogin();
        } else if (!Kits.Empty.check(configBean)) {
            AdReporter.send(configBean.type, FastJsonUtils.toJson(configBean.data));
        }
    }
    /**
     * Same shape as saveGameConfigData, with only a quoted key and type 207: key level gives
     * {"key":"level"}.
     */
    public void getGameConfigData(String key , GameConfigDataCallback callback) {
        LogTool.w("aw_method");
        AwInSDK.gameConfigDataCallback = callback;
        SocketToHttpCofigBean configBean = new SocketToHttpCofigBean();
        SocketToHttpConfigBodyBean bodyBean = new SocketToHttpConfigBodyBean();
        bodyBean.data = "{\"key\":" + JSONObject.quote(String.valueOf(key)) + "}";
        configBean.type = 207;
        configBean.data = bodyBean;
        if (Kits.Empty.check(SPUtils.getToken())) {
            QuickLoginState.handleNoLogin();
        } else if (!Kits.Empty.check(configBean)) {
            AdReporter.send(configBean.type, FastJsonUtils.toJson(configBean.data));
        }
    }

    /**
     * data is placed in the body's data field as it is, with no JSON escaping here, and type 204
     * travels separately. Without a token nothing is sent and handleNoLogin runs, after the
     * callback has been stored.
     */
    public void saveUserGameData(String data, SaveUserGameDataCallback callback) {
        LogTool.w("aw_method");
        AwInSDK.saveUserGameDataCallback = callback;
        if (Kits.Empty.check(SPUtils.getToken())) {
            QuickLoginState.handleNoLogin();
            return;
        }
        SocketToHttpInfoBean infoBean = new SocketToHttpInfoBean();
        SocketToHttpInfoBodyBean bodyBean = new SocketToHttpInfoBodyBean();
        bodyBean.data = data;
        infoBean.type = 204;
        infoBean.data = bodyBean;
        if (Kits.Empty.check(SPUtils.getToken())) {
            QuickLoginState.handleNoLogin();
        } else if (!Kits.Empty.check(infoBean)) {
            AdReporter.send(infoBean.type, FastJsonUtils.toJson(infoBean.data));
        }
    }

    /**
     * Sends an empty body bean under type 205, following the same token rule as saveUserGameData.
     */
    public void getUserGameData(GameUserDataCallback callback) {
        LogTool.w("aw_method");
        AwInSDK.gameUserDataCallback = callback;
        if (Kits.Empty.check(SPUtils.getToken())) {
            QuickLoginState.handleNoLogin();
            return;
        }
        SocketToHttpInfoBean infoBean = new SocketToHttpInfoBean();
        SocketToHttpInfoBodyBean bodyBean = new SocketToHttpInfoBodyBean();
        infoBean.type = 205;
        infoBean.data = bodyBean;
        if (Kits.Empty.check(SPUtils.getToken())) {
            QuickLoginState.handleNoLogin();
        } else if (!Kits.Empty.check(infoBean)) {
            AdReporter.send(infoBean.type, FastJsonUtils.toJson(infoBean.data));
        }
    }

    public void enterGameMain() {
        LogTool.w("aw_method");
    }

    /**
     * Requires login. ReviewHelper.start is posted to MainLooper, and reviewInit posts
     * ReviewHelper.init the same way.
     */
    public void reviewStart( Activity activity) {
        LogTool.w("aw_method");
        if (QuickLoginState.isNotLoggedIn()) {
            return;
        }
        MainLooper.getInstance().post(ReviewHelper::start);
    }

    public void reviewInit() {
        LogTool.w("aw_method");
        if (QuickLoginState.isNotLoggedIn()) {
            return;
        }
        MainLooper.getInstance().post(ReviewHelper::init);
    }

    /**
     * Uses mActivity, so initSDK must have run; each call creates a new ProgressSaver.
     */
    public void saveProgress() {
        LogTool.w("aw_method");
        new ProgressSaver().save(mActivity);
    }

    public void setReviewListener(ReviewListener listener) {
        AwInSDK.reviewListener = listener;
    }

    /**
     * Checks the QuickLoginState.loggedIn field directly. When it is false, the method answers 0
     * synchronously, so listener must be non-null. Otherwise the order is looked up by
     * out_trade_no, with the current millisecond time added before signing so the time is covered
     * by the sign, and GameIndentResultListener relays the reply.
     */
    public void queryGameIndent(String out_trade_no, GameIndentListener listener) {

        LogTool.w("aw_method");
        if (!QuickLoginState.loggedIn) {
            listener.onResult(0);
            return;
        }
        GameIndentResultListener resultListener = new GameIndentResultListener(listener);
        HashMap<String, Object> paramsMap = HttpUtil.getBaseParamsMap();
        paramsMap.put("out_trade_no", out_trade_no);
        paramsMap.put("time", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(paramsMap)) + Constants.APP_KEY));
        ApiClients.apiV2().queryGameIndent(paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(resultListener);
    }
    /**
     * The app_user_invite event is saved locally before the request, whatever the outcome. title
     * is sent as extra_info and is also kept by a ShareResultListener that is handed to
     * InviteShareSubscriber.
     */
    public void user_Invite(String title) {
        LogTool.w("aw_method");
        EventData.EventsBean eventBean = new EventData.EventsBean();
        eventBean.event = "app_user_invite";
        SPUtils.saveEventData(eventBean);
        ShareResultListener listener = new ShareResultListener( title);
        HashMap<String, Object> paramsMap = HttpUtil.getBaseParamsMap();
        paramsMap.put("token", SPUtils.getToken());
        paramsMap.put("extra_info", title);
        ApiClients.api().inviteShare(paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new InviteShareSubscriber(listener));
    }

    /**
     * Shows the progress dialog before the request, and CrossPromotionResultListener closes it on
     * error. targetAppName is not sent; it goes into that listener's title slot. The signed
     * request carries import_app_id, token and extra_info.
     */
    public void crossPromotion(String targetAppId, String targetAppName, String extraInfo, CrossPromotionCallback callback) {
        ProgressDialogUtil.getInstance().show();
        CrossPromotionResultListener listener = new CrossPromotionResultListener(targetAppId, targetAppName, extraInfo, callback);
        HashMap<String, Object> paramsMap = HttpUtil.getBaseParamsMap();
        paramsMap.put("import_app_id", targetAppId);
        paramsMap.put("token", SPUtils.getToken());
        paramsMap.put("extra_info", extraInfo);
        paramsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(paramsMap)) + Constants.APP_KEY));
        ApiClients.api().getShareTemplate(paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new ShareTemplateSubscriber(listener));
    }

    /**
     * Fails at once with a fixed message when QuickLoginState.loggedIn is false, so listener must
     * be non-null. Otherwise the signed request carries the base parameters and the token.
     */
    public void querySubsIndent(SubsIndentListener listener){
        LogTool.w("aw_method");
        if (!QuickLoginState.loggedIn) {
            listener.onFail("未登录");
            return;
        }
        SubsIndentResultListener resultListener = new SubsIndentResultListener(listener);
        HashMap<String, Object> paramsMap = HttpUtil.getBaseParamsMap();
        paramsMap.put("token", SPUtils.getToken());
        paramsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(paramsMap)) + Constants.APP_KEY));
        ApiClients.apiV2().queryGameSubsIndent(paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(resultListener);
    }
    public void openFacebookService() {
        LogTool.w("aw_method");
        FacebookLogin.openFacebookPage();
    }

    /**
     * An empty account shows a toast and sends nothing; otherwise the account goes to
     * AdReporter.sendEmailVerifyCode, and EmailVerifyCodeSubscriber handles the reply.
     */
    public void sendEmailVerifyCode(String account) {
        LogTool.w("aw_method");
        if (Kits.Empty.check(account)) {
            ToastUtil.toast("The email is Empty");
        } else {
            AdReporter.sendEmailVerifyCode(account, new EmailVerifyCodeSubscriber());
        }
    }

    public void bindPlatform(int platformType) {
        LogTool.w("aw_method" , String.valueOf(platformType));
        AccountBinder.openBindPage(platformType);
    }

    public void setChannelInfoCallback(ChannelInfoCallback callback) {
        LogTool.w("aw_method");
        AwInSDK.channelInfoCallback = callback;
    }
    /**
     * Requires login; the deletion request is made by a new AdjustState inside a MainLooper task.
     */
    public void accountDelete() {
        LogTool.w("aw_method");
        if (QuickLoginState.isNotLoggedIn()) {
            return;
        }
        MainLooper.getInstance().post(() -> new AdjustState().requestAccountDelete());
    }

    /**
     * Passes the platform code unchanged, together with mActivity, and makes no login check here.
     */
    public void unbindPlatform(int platformType) {
        LogTool.w("aw_method", String.valueOf(platformType));
        PlatformUnbinder.unbind(mActivity, platformType);
    }

    /**
     * Fetches account binding info with a signed token request, and BindAccountSubscriber receives
     * the result. No login check is made.
     */
    public void bindAccount() {
        LogTool.w("aw_method");
        BindAccountSubscriber listener = new BindAccountSubscriber();
        HashMap<String, Object> paramsMap = HttpUtil.getBaseParamsMap();
        paramsMap.put("token", SPUtils.getToken());
        paramsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(paramsMap)) + Constants.APP_KEY));
        ApiClients.api().accountBindInfo(paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(listener);
    }

    public void openAccountManage() {
        LogTool.w("aw_method");
        AccountPageOpener.open();
    }
    /**
     * Both float ball calls are posted to MainLooper rather than run inline.
     */
    public void hintFloatBall() {
        LogTool.w("aw_method");
        MainLooper.getInstance().post(IMPL::hideFloatBall);
    }

    public void showFloatBall() {
        LogTool.w("aw_method");
        MainLooper.getInstance().post(IMPL::showFloatBall);
    }

    /**
     * Returns silently until a token is held in Constants.FIREBASE_TOKEN; that token is passed
     * first to the three-argument AdReporter.send.
     */
    public void pushNotification(String data, String ext) {
        LogTool.w("aw_method");
        if (Kits.Empty.check(Constants.FIREBASE_TOKEN)) {
            return;
        }
        AdReporter.send(Constants.FIREBASE_TOKEN, data, ext);
    }
    /**
     * Reads the AW_CHANNEL_ID value through Kits.Package.getAppMetaData on every call, with no
     * caching; getChannelType does the same for AW_SDK_CHANNEL_TYPE.
     */
    public String getChannelId() {
        return Kits.Package.getAppMetaData("AW_CHANNEL_ID");
    }

    public String getChannelType() {
        return Kits.Package.getAppMetaData("AW_SDK_CHANNEL_TYPE");
    }

    public void exitGame(Activity activity, ExitListener listener) {
        LogTool.w("aw_method");
        AwInSdkImpl.exitGame(activity, listener);
    }


    public void setDeviceCodeCallback(DeviceIdListener listener) {
        AwInSDK.deviceIdListener = listener;
    }

    /**
     * Shares the queryStarted guard with queryLocalPriceSubsGroup and queryLocalPriceInapp: a call
     * made while another query is in flight is dropped, and BillingManager.sendResult ends it. A null or empty
     * list reports "[]" right away under result code 2, the code used with SUBS here.
     */
    @Deprecated
    public void queryLocalPriceSubs(List<String> priceList , InquireLisener inquireListener) {
        LogTool.w("aw_method");
        if (BillingManager.queryStarted) {
            return;
        }
        BillingManager.queryStarted = true;
        BillingManager.inquireListener = inquireListener;
         if (priceList != null && priceList.size() > 0) {
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String productId : priceList) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build());
            }
            QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            BillingManager.billingClient.queryProductDetailsAsync(productDetailsParams, new SubsInquireListener());
        } else {
            BillingManager.subsResult = BillingManager.defaultSubsResult;
            BillingManager.sendResult(2, BillingManager.defaultSubsResult);
        }
    }
    /**
     * No queryStarted guard and no shared listener: each call passes its own QueryListener into
     * SubsPriceListener, so overlapping calls are allowed. A null or empty list answers at once
     * with the default SUBS result under code 2, without updating BillingManager.subsResult.
     */
    public void localPriceSubs(List<String> priceList , QueryListener inquireListener ) {
        LogTool.w("aw_method");
        if (priceList != null && priceList.size() > 0) {
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String productId : priceList) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build());
            }
            QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            BillingManager.billingClient.queryProductDetailsAsync(productDetailsParams, new SubsPriceListener(inquireListener));
        } else {
            BillingManager.sendResult(2, BillingManager.defaultSubsResult, inquireListener);
        }
    }



    /**
     * Shares the queryStarted guard, so the call is dropped while any guarded price query is in
     * flight. Only a null id takes the default path; an empty string is still sent to
     * billingClient, which must already exist.
     */
    public void queryLocalPriceSubsGroup(String productId , InquireLisener inquireListener) {
        LogTool.w("aw_method");
        if (BillingManager.queryStarted) {
            return;
        }
        BillingManager.queryStarted = true;
        BillingManager.inquireListener = inquireListener;
         if (productId != null) {
            ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(products)
                    .build();
            BillingManager.billingClient.queryProductDetailsAsync(params, new GroupInquireListener());
        } else {
            BillingManager.subsResult = BillingManager.defaultSubsResult;
            BillingManager.sendResult(2, BillingManager.defaultSubsResult);
        }

    }
    /**
     * INAPP counterpart of queryLocalPriceSubs, with the same queryStarted guard and stored
     * listener, but the default path sets inappResult and answers with code 1.
     */
    @Deprecated
    public void queryLocalPriceInapp(List<String> priceList , InquireLisener inquireListener ) {
        LogTool.w("aw_method");
        if (BillingManager.queryStarted) {
            return;
        }
        BillingManager.queryStarted = true;
        BillingManager.inquireListener = inquireListener;
        if (priceList != null && priceList.size() > 0) {
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String productId : priceList) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
            }
            QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            BillingManager.billingClient.queryProductDetailsAsync(productDetailsParams, new InappInquireListener());
        } else {
            BillingManager.inappResult = BillingManager.defaultInappResult;
            BillingManager.sendResult(1, BillingManager.defaultInappResult);
        }

    }
    /**
     * Unguarded INAPP counterpart of localPriceSubs. An empty or null list sends code 1 and the
     * default INAPP result straight to inquireListener.
     */
    public void localPriceInapp(List<String> priceList , QueryListener inquireListener ) {
        LogTool.w("aw_method");

        if (priceList != null && priceList.size() > 0) {
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String productId : priceList) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
            }
            QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            BillingManager.billingClient.queryProductDetailsAsync(productDetailsParams, new InappPriceListener(inquireListener));
        } else {
            BillingManager.sendResult(1, BillingManager.defaultInappResult , inquireListener);
        }

    }

    /**
     * Same fan-out as the two-argument loadBannerAd, but ad_place fills the trailing argument for
     * both networks.
     */
    public void loadBannerAd(String adUnitId, ViewGroup parentLayout, String ad_place) {
        LogTool.w("aw_method");
        if (!SdkConfigManager.enabled) {
            return;
        }
        if (SdkConfigManager.admobEnabled) {
            AdmobManager.loadBanner(adUnitId, parentLayout , ad_place);
        }
        if (SdkConfigManager.maxEnabled) {
             AppLovinMaxManager.loadBanner(adUnitId, parentLayout , ad_place);
        }
    }

    /**
     * Same routing as loadAd(AdType, String, int), but ad_place goes in the trailing argument
     * while the second stays empty. The showAd methods do the reverse: ad_place goes second and
     * the trailing slot carries extras.
     */
    public void loadAd(AdType adType, String sceneId, int timeOut , String ad_place) {
        LogTool.w("aw_method", sceneId);
        if (!SdkConfigManager.enabled) {
            return;
        }
        if (SdkConfigManager.admobEnabled) {
            switch (adType){
                case REWARDED:
                    AdmobManager.loadRewardedVideo(  sceneId ,"",true, timeOut, ad_place);
                    break;
                case INTERSTITIAL:
                    AdmobManager.loadInterstitial(  sceneId ,"",true,timeOut, ad_place);
                    break;
                case OPENAD:
                    AdmobManager.loadOpenAd(  sceneId ,"",true,timeOut, ad_place);
                    break;
            }


        }
        if (SdkConfigManager.maxEnabled) {

             switch (adType){
                case REWARDED:
                    AppLovinMaxManager.loadRewardedAd(  sceneId ,"",true, timeOut, ad_place);
                    break;
                case INTERSTITIAL:
                    AppLovinMaxManager.loadInterstitial(  sceneId ,"",true,timeOut, ad_place);
                    break;
                case OPENAD:
                    AppLovinMaxManager.loadOpenAd(  sceneId ,"",true,timeOut, ad_place);
                    break;
            }
         }
    }

    /**
     * Same as showAd(AdType, String, String), except that extras fills the trailing argument for
     * both networks; AdState.adPlace is still set first.
     */
    public void showAd(AdType adType, String sceneId, String ad_place , String extras) {
        LogTool.w("aw_method", sceneId);
        LogTool.d("AppLovinSdk--showAd :sceneId= " + sceneId + ";type="  + adType + ";ad_place=" + ad_place);
        if (!SdkConfigManager.enabled) {
            return;
        }
        AdState.adPlace = ad_place;
        if (SdkConfigManager.admobEnabled) {
            switch (adType) {
                case REWARDED:
                    AdmobManager.loadRewardedVideo(sceneId, ad_place, false, 0, extras);
                    break;
                case INTERSTITIAL:
                    AdmobManager.loadInterstitial(sceneId, ad_place, false, 0, extras);
                    break;
                case OPENAD:
                    AdmobManager.loadOpenAd(sceneId, ad_place, false, 0, extras);
                    break;
            }

        }
        if (SdkConfigManager.maxEnabled) {
            switch (adType) {
                case REWARDED:
                    AppLovinMaxManager.loadRewardedAd(sceneId, ad_place, false, 0, extras);
                    break;
                case INTERSTITIAL:
                    AppLovinMaxManager.loadInterstitial(sceneId, ad_place, false, 0, extras);
                    break;
                case OPENAD:
                    AppLovinMaxManager.loadOpenAd(sceneId, ad_place, false, 0, extras);
                    break;
            }
        }
    }
}
