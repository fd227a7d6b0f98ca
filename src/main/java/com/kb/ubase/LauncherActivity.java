/*
 * Bridges a Unity game and AwInSDK. Unity calls the public methods here to log in, pay, load and
 * show ads, report events and query prices. SDK results go back through UnitySendMessage to the
 * BridgeObject receiver, each under a fixed method name. onCreate registers the SDK listeners
 * before calling initSDK; init success triggers Login, and login success stores the account bean
 * that Pay and GetLoginResult read until onLogout clears it. Lifecycle events, new intents and
 * activity results are forwarded to the SDK, and a full-screen BannerViewGroup over the Unity view
 * serves as the banner container.
 */
package com.kb.ubase;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.widget.LinearLayout;

import cn.thinkingdata.analytics.TDAnalytics;

import com.applovin.sdk.AppLovinSdk;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayExtData;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.BannerAdListener;
import com.zalnovio.sdk.callback.ExchangeGamePropCallback;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.InterstitialAdListener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.callback.OpenAdListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.callback.RewardedAdListener;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;
import java.util.Map;

/**
 * 游戏主界面
 */
public class LauncherActivity extends UnityPlayerActivity {

    /**
     * Stays null if the system has no vibrator service; unityVibrate checks for that before use.
     */
    private Vibrator mVibrator;
    /**
     * Non-null only between onLoginSuccess and onLogout; GetLoginResult and Pay dereference it, so
     * calling them outside that window throws NullPointerException.
     */
    private LoginResultBean.DataBean dataBean;
    /**
     * Created in onCreate, then handed to the SDK by LoadBannerAd and measured by
     * CheckBannerHeight.
     */
    private BannerViewGroup bannerViewGroup;

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the SDK receives the new intent; setIntent is not called, so getIntent() still
        // returns the launch intent.
        AwInSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Quits any player left on this instance before the superclass onCreate builds a new one.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

        super.onCreate(savedInstanceState);

        bannerViewGroup = new BannerViewGroup(this);
        // Added after super.onCreate so it sits above the Unity view and covers the whole window;
        // banners placed in it are positioned by BannerViewGroup.onLayout.
        addContentView(bannerViewGroup,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //SDK生命周期：onCreate
        AwInSDK.getInstance().onCreate(this);

        //震动初始化
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // 初始化成功回调
        AwInSDK.getInstance().setAwInitListener(new AwInitListener() {
            // Runs only after initSDK, which is the last call in onCreate, so every listener is
            // already registered when login starts.
            @Override
            public void initSDKSuccess(String channelId) {
                //sdk初始化完成后调用登录
                Login();
            }

            @Override
            public void initSDKFailed(String msg) {
            }
        });

        // 设置登录回调
        AwInSDK.getInstance().setLoginListener(new LoginListener() {
            // The stored bean supplies the account that Pay uses as both site_uid and role_id.
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean dataBean) {
                //登录成功回调
                LauncherActivity.this.dataBean = dataBean;
                //进入游戏首页时调用
                AwInSDK.getInstance().enterGameMain();
                //登录成功信息发给Unity
                UnityPlayer.UnitySendMessage("BridgeObject", "OnLoginSuccess", FastJsonUtils.toJson(dataBean));
            }

            @Override
            public void onLoginFail(String errMsg) {
            }

            // After this, Pay and GetLoginResult fail until the next successful login.
            @Override
            public void onLogout(int code) {
                //登出时清除登录信息
                LauncherActivity.this.dataBean = null;
            }

            @Override
            public void onBindResult(LoginResultBean.DataBean data) {
            }
        });

        //设置支付回调
        AwInSDK.getInstance().setPayListener(new PayListener() {
            @Override
            public void onPaySuccess(String cpOrderId, String sdkOrderId, String type) {
                Log.d("AiWanSDK日志_原生端日志", "内购支付成功, cpOrderId:" + cpOrderId + ", sdkOrderId:" + sdkOrderId + ", payType:" + type);
                // Fields are joined with '|'. For example, order c1, SDK order s1 and type gp
                // arrive in Unity as "c1|s1|gp"; a failure adds the error message as a fourth
                // field, and a cancel sends only cpOrderId.
                UnityPlayer.UnitySendMessage("BridgeObject", "OnPaymentSuccess", String.format("%s|%s|%s", cpOrderId, sdkOrderId, type));
            }

            @Override
            public void onPayFail(String cpOrderId, String sdkOrderId, String type, String errMsg) {
                Log.d("AiWanSDK日志_原生端日志", "内购支付失败, cpOrderId:" + cpOrderId + ", sdkOrderId:" + sdkOrderId + ", payType:" + type + ", errMsg:" + errMsg);
                UnityPlayer.UnitySendMessage("BridgeObject", "OnPaymentFailed", String.format("%s|%s|%s|%s", cpOrderId, sdkOrderId, type, errMsg));
            }

            @Override
            public void onPayCancel(String cpOrderId) {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnPaymentCancel", cpOrderId);
            }
        });

        // 处理推送消息，回调处理（根据游戏实际需要，进行逻辑代码添加）
        AwInSDK.getInstance().setMessageReceivedListener(new MessageReceivedListener() {
            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {
            }
        });

        //广告初始化回调
        AwInSDK.getInstance().setAdInitListener(new AdInitListener() {
            @Override
            public void initAdSuccess() {
                // Unity gets an empty payload. An init failure is only logged, so Unity hears
                // nothing in that case.
                UnityPlayer.UnitySendMessage("BridgeObject", "OnAdInitSuccess", "");
            }

            @Override
            public void initAdFailed(String error) {
                Log.d("[Ad]","Ad初始化失败");
            }
        });

        //设置Banner广告回调
        AwInSDK.getInstance().setBannerAdListener(new BannerAdListener() {
            @Override
            public void onBannerLoadFailed(String msg) {

            }

            @Override
            public void onBannerLoadedSuccess() {
                // Only a banner load success reaches Unity here. Expand and collapse are just
                // logged; Unity's OnBannerExpanded comes from CheckBannerHeight and
                // OnBannerCollapsed from HideBannerAd.
                UnityPlayer.UnitySendMessage("BridgeObject", "OnBannerAdLoaded", "");
            }

            @Override
            public void onBannerDisplayFailed(String msg) {

            }

            @Override
            public void onBannerClicked() {

            }

            @Override
            public void onBannerExpanded() {
                Log.d("AiWanSDK日志_原生端日志", "onBannerExpanded");
            }

            @Override
            public void onBannerCollapsed() {
                Log.d("AiWanSDK日志_原生端日志", "onBannerCollapsed");
            }
        });

        //设置插屏广告回调
        AwInSDK.getInstance().setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialLoadSuccess() {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnInterstitialAdLoaded", "");
            }

            @Override
            public void onInterstitialLoadFailed(String msg) {
                // UnitySendMessage matches by name, so the Unity receiver needs a method named
                // exactly this, leading underscore included.
                UnityPlayer.UnitySendMessage("BridgeObject", "_onInterstitialLoadFailedEvent", "");
            }

            @Override
            public void onInterstitialDisplayed() {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnInterstitialAdDisplayed", "");
            }

            @Override
            public void onInterstitialDisplayFailed(String msg) {
                // The failure text goes only to the log; Unity gets an empty payload.
                UnityPlayer.UnitySendMessage("BridgeObject", "OnInterstitialAdFailed", "");
                Log.d("[Ad]","onInterstitialDisplayFailed" + msg);
            }

            @Override
            public void onInterstitialClosed() {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnInterstitialAdClosed", "");
            }
            @Override
            public void onInterstitialClicked() {

            }
        });

        //设置激励视频广告回调
        AwInSDK.getInstance().setRewardedAdListener(new RewardedAdListener() {
            @Override
            public void onRewardedLoaded() {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnRewardedAdLoaded", "");
            }

            @Override
            public void onRewardedLoadFailed(String msg) {
                // As with the other rewarded callbacks, the SDK message is not forwarded; Unity
                // gets an empty string.
                UnityPlayer.UnitySendMessage("BridgeObject", "OnRewardedAdLoadFailed", "");
            }
            @Override
            public void onRewardedStart() {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnRewardedAdDisplayed", "");
            }

            @Override
            public void onRewardedClosed() {
                // Closing the ad maps to Unity's OnRewardedAdHidden.
                UnityPlayer.UnitySendMessage("BridgeObject", "OnRewardedAdHidden", "");
            }

            @Override
            public void onRewardedCompleted() {

            }

            @Override
            public void onRewardedVerify() {
                // The reward signal to Unity is tied to verification, not to onRewardedCompleted,
                // which sends nothing.
                UnityPlayer.UnitySendMessage("BridgeObject", "OnRewardedAdRewarded", "");
            }

            @Override
            public void onRewardedClicked() {

            }

            @Override
            public void onRewardedDisplayFailed(String msg) {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnRewardedAdFailed", "");
            }
        });

        //设置开屏广告回调
        AwInSDK.getInstance().setOpenAdListener(new OpenAdListener() {
            /**
             * 开屏广告加载成功
             */
            @Override
            public void onOpenAdLoaded() {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnOpenAdLoaded", "");
            }

            /**
             * 开屏广告加载失败
             */
            @Override
            public void onOpenAdLoadFailed(String msg) {
                // Among the open-ad callbacks, only this one passes the SDK message on to Unity.
                UnityPlayer.UnitySendMessage("BridgeObject", "OnOpenAdLoadFailed", msg);
            }

            /**
             * 开屏广告展示成功
             */
            @Override
            public void onOpenAdDisplayed() {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnOpenAdDisplayed", "");
            }

            /**
             * 开屏广告点击回调
             */
            @Override
            public void onOpenAdClicked() {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnOpenAdClicked", "");
            }

            /**
             * 开屏广告关闭回调
             */
            @Override
            public void onOpenAdClose() {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnOpenAdClose", "");
            }

            /**
             * 开屏广告展示失败
             */
            @Override
            public void onOpenAdDisplayFailed(String msg) {
                UnityPlayer.UnitySendMessage("BridgeObject", "OnOpenAdDisplayFailed", "");
            }
        });

        // 初始化SDK，成功后在初始化回调中登录
        AwInSDK.getInstance().initSDK(this);
    }

    /**
     * Each lifecycle hook below runs the Unity activity's handling first and then forwards the
     * same event to the SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AwInSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AwInSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AwInSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AwInSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AwInSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AwInSDK.getInstance().onDestroy(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AwInSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AwInSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    //开启震动
    public void unityVibrate(long milliseconds, int amplitude) {
        // Any exception from building or playing the effect is printed and swallowed, so Unity
        // gets no failure signal.
        try {
            if (mVibrator != null) {
                // VibrationEffect needs API 26. Older devices use the plain duration call.
                // amplitude is 1 to 255 or DEFAULT_AMPLITUDE (-1). Other values, or a non-positive
                // duration, make createOneShot throw, and that is caught below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mVibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
                } else {
                    // On older devices amplitude is ignored and only the duration is used.
                    mVibrator.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //调用登录
    public void Login() {
        // Called from initSDKSuccess and also callable from Unity; the result arrives through the
        // LoginListener set in onCreate.
        AwInSDK.getInstance().startLogin();
    }

    //接收登录结果
    public String GetLoginResult() {
        // Returns the bean's toString output, which is not the FastJsonUtils JSON sent with
        // OnLoginSuccess.
        return dataBean.toString();
    }

    //游戏内道具兑换
    public void ExchangeGameProp(String json) {
        // The JSON goes to the SDK unchanged, and the callback's result string is passed back to
        // Unity unchanged.
        AwInSDK.getInstance().exchangeGameProp(json, new ExchangeGamePropCallback() {
            @Override
            public void onSuccessResult(String result) {
                Log.d("log", result);
                UnityPlayer.UnitySendMessage("BridgeObject", "OnExchangeGamePropCallback", result);
            }
        });
    }

    //广告状态检查
    public void CheckAdLoad(String code) {
        // The codes map as A rewarded, B banner, C interstitial and D open ad. Any other code
        // leaves ok false; for example "X" yields "No/X", and a ready interstitial with "C" yields
        // "Ok/C". A null code throws NullPointerException.
        boolean ok = false;
        if (code.equals("A")) {
            ok = AwInSDK.getInstance().isReadyAD(AdType.REWARDED);
        }
        if (code.equals("B")) {
            ok = AwInSDK.getInstance().isReadyAD(AdType.BANNER);
        }
        if (code.equals("C")) {
            ok = AwInSDK.getInstance().isReadyAD(AdType.INTERSTITIAL);
        }
        if (code.equals("D")) {
            ok = AwInSDK.getInstance().isReadyAD(AdType.OPENAD);
        }

        String ad_ok_str = "Ok" + "/" + code;
        String ad_no_str = "No" + "/" + code;
        String message = ok ? ad_ok_str : ad_no_str;
        UnityPlayer.UnitySendMessage("BridgeObject", "OnADCheckCallBack", message);
    }

    //检查Banner的高度
    public void CheckBannerHeight() {
        // Needs a loaded banner as child 0; with no child, getChildAt(0) returns null and the next
        // line throws.
        int screenHeight = bannerViewGroup.getResources().getDisplayMetrics().heightPixels;
        int bannerHeight = bannerViewGroup.getChildAt(0).getHeight();
        Log.d("AiWanSDK日志_原生端日志", "heigtOfChild " + bannerHeight);
        //计算Unity ui的高度
        float unityHeight = (float) bannerHeight / screenHeight * 1624f;
        Log.d("AiWanSDK日志_原生端日志", "获得Banner大小, screenHeight:" + screenHeight + ",Unity ui Height:" + unityHeight);

        UnityPlayer.UnitySendMessage("BridgeObject", "OnBannerExpanded", String.format("%s", (int)unityHeight));

    }

    //调用支付
    public void Pay(double amount, double amount_usd, String product_name, String product_id, String amount_unit, String orderNum, String orderType, String notify_url) {
        PayData payData = new PayData();
        // Math.rint rounds ties to even. For example, 4.999 becomes 499.9, then 500, then 5.0,
        // while 0.125 becomes 12.5, then 12, giving 0.12.
        payData.amount = Math.rint(amount * 100.0) / 100.0; //本地货币计价的产品价格(四舍五入保留两位)
        payData.amount_usd = Math.rint(amount_usd * 100.0) / 100.0;//USD计价的产品价格(四舍五入保留两位)
        payData.product_id = product_id; //产品ID
        payData.product_name = product_name; //商品名称
        payData.amount_unit = amount_unit;//本地货币单位名称
        payData.notify_url = notify_url;
        payData.orderNum = orderNum;
        // Requires a logged-in bean; the same account also becomes role_id in the ext data below.
        payData.site_uid = dataBean.account; //使用SDK提供的account
        payData.orderType = orderType;
        PayExtData payExtData = new PayExtData(); //额外信息

        // Server id and role level are fixed, and the ext object is sent as a JSON string, not as
        // an object.
        payExtData.server_id = "0";
        payExtData.role_id = dataBean.account;
        payExtData.role_level = 0;
        payData.ext = FastJsonUtils.toJson(payExtData);

        Log.d("AiWanSDK日志_原生端日志", "amount:" + Math.rint(amount * 100.0) / 100.0 +
                "， amount_usd:" + Math.rint(amount_usd * 100.0) / 100.0  +
                "， goodsName:" + product_name  +
                "， goodsId:" + product_id  +
                "， amount_unit:" + amount_unit  +
                "， cpid:" + orderNum  +
                "， orderType:" + orderType  +
                "， notify_url:" + notify_url  + "， ");

        // The outcome comes back asynchronously through the PayListener registered in onCreate.
        AwInSDK.getInstance().pay(payData);
    }

    /**
     * 数据上传
     *
     * @param eventName 事件名
     * @param json      数据
     */

    public void Record(String eventName, String json) {
        // The log line runs before the null check, so input that fails to convert is still logged
        // before nothing is reported.
        Map<String, Object> paramMap = FastJsonUtils.toMap(json);
        Log.d("Unity", "AiWanSDK日志_原生端日志，埋点信息" + "{"+eventName+"}" + "Json：" + json + "，\nparamMap" + paramMap);

        if (paramMap == null) {
            return;
        }
        /**
         * 将time和regTime的整型值转为Long
         */
        if (eventName.equals("entersvr") || eventName.equals("levelup")) {
            // For example, {"time":1700} parsed as an Integer is reported as 1700L; values already
            // of another type are left as they are. Only events named entersvr and levelup are
            // converted.
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                if ("time".equals(entry.getKey()) || "regTime".equals(entry.getKey())) {
                    if (entry.getValue() instanceof Integer) {
                        paramMap.put(entry.getKey(), ((Integer) entry.getValue()).longValue());
                    }
                }
            }
        }

        AwInSDK.getInstance().platformEventReport(eventName, paramMap);

    }

    /**
     * 加载激励视频广告
     */
    public void LoadRewardedAd(String placement) {
        // Each load call passes the placement and the same third argument, 20.
        AwInSDK.getInstance().loadAd(AdType.REWARDED, placement, 20);
    }

    public void ShowRewardAd(String placement, String localIdentifier) {
        // The placement and local identifier are passed through untouched; display results arrive
        // through the listeners registered in onCreate.
        AwInSDK.getInstance().showAd(AdType.REWARDED, placement, localIdentifier);
    }

    /**
     * 加载插屏广告
     */
    public void LoadInterstitialAd(String placement) {
        AwInSDK.getInstance().loadAd(AdType.INTERSTITIAL, placement, 20);
    }

    public void ShowInterstitialAd(String placement, String localIdentifier) {
        AwInSDK.getInstance().showAd(AdType.INTERSTITIAL, placement, localIdentifier);
    }

    /**
     * 加载开屏广告
     */
    public void LoadOpenAd(String placement) {
        AwInSDK.getInstance().loadAd(AdType.OPENAD, placement, 20);
    }

    public void ShowOpenAd(String placement, String localIdentifier) {
        AwInSDK.getInstance().showAd(AdType.OPENAD, placement, localIdentifier);
    }
    /**
     * 加载Banner广告
     */
    public void LoadBannerAd(String placement) {
        // The SDK receives bannerViewGroup as the container, so banner views become its children;
        // this gives them the bottom-corner layout and lets CheckBannerHeight read child 0.
        AwInSDK.getInstance().loadBannerAd("default", bannerViewGroup);
    }

    /**
     * 展示Banner广告
     */
    public void ShowBannerAd(String gravity, String placement) {
        // Both strings go to the SDK as given, with no checks.
        AwInSDK.getInstance().showBannerAd(gravity, placement);
    }

    /**
     * 隐藏Banner广告
     */
    public void HideBannerAd() {
        // Unity is told OnBannerCollapsed right after the hide call, without waiting for any SDK
        // callback.
        AwInSDK.getInstance().hideBanner(this);
        Log.d("AiWanSDK日志_原生端日志", "隐藏Banner");
        UnityPlayer.UnitySendMessage("BridgeObject", "OnBannerCollapsed", "");
    }

    public void ShowAdDebugger() {
        AwInSDK.getInstance().adDebugger(this);
    }

    //平台公共属性
    public void SetCommonPropAction(String json) {
        // A null map from the conversion means nothing is sent to the SDK.
        Map<String, Object> paramMap = FastJsonUtils.toMap(json);
        if (paramMap == null) {
            return;
        }
        AwInSDK.getInstance().eventReportToTDAttribute(2, paramMap);
    }

    /*获取内购本地化价格*/
    public void GetLocalizedPrice_Normal(String json) {
        Log.d("AiWanSDK日志_原生端日志", "开始请求内购本地化价格Json" + json);
        // Expects a JSON array of product ids such as ["a","b"]; the SDK's response string is
        // forwarded to Unity unchanged.
        List<String> idList = FastJsonUtils.toList(json, String.class);
        AwInSDK.getInstance().queryLocalPriceInapp(idList, new InquireLisener() {
            @Override
            public void localPriceResult(String response) {
                Log.d("AiWanSDK日志_原生端日志", "获取内购本地化价格成功内容:" + response);
                UnityPlayer.UnitySendMessage("BridgeObject", "OnGetLocalizedPrice_Normal", response);
            }
        });
    }
    public void GetLocalizedPrice_Subscription(String json) {
        Log.d("AiWanSDK日志_原生端日志", "开始请求订阅本地化价格Json" + json);
        // Same flow as GetLocalizedPrice_Normal, but it queries subscriptions and replies under a
        // different Unity method name.
        List<String> idList = FastJsonUtils.toList(json, String.class);
        AwInSDK.getInstance().queryLocalPriceSubs(idList, new InquireLisener() {
            @Override
            public void localPriceResult(String response) {
                Log.d("AiWanSDK日志_原生端日志", "获取订阅本地化价格成功内容:" + response);
                UnityPlayer.UnitySendMessage("BridgeObject", "OnGetLocalizedPrice_Subscription", response);
            }
        });
    }

    //获取国家代码
    public String GetCountryCode() {
        String countryCode = "";
        // Uses AppLovin's configured country once that SDK is initialized; otherwise it uses the
        // device locale's country, which Locale returns as an empty string when the locale has
        // none.
        if (AppLovinSdk.getInstance(this).isInitialized()) {
            countryCode = AppLovinSdk.getInstance(this).getConfiguration().getCountryCode();
            return countryCode;
        }
        countryCode = getResources().getConfiguration().locale.getCountry();
        return countryCode;
    }

    public void RecordInAppPurchase(String sku, float price, String currency) {
    }

    public String GetDistinctId() {
        // Both id getters return values straight from ThinkingData's TDAnalytics.
        return TDAnalytics.getDistinctId();
    }

    public String GetDeviceId() {
        return TDAnalytics.getDeviceId();
    }

}
