/*
 * Starts the AppLovin MAX SDK and loads or shows app open, rewarded, interstitial and banner ads
 * for a scene id, using the unit id that the matching static map holds for that scene. init sets
 * sdkImported and, once the SDK reports back, sdkReady. Each load method checks those flags, then
 * the scene id, the map and the unit id, in that order, and reports a failure through the matching
 * state class. Loaded ad objects, flags and revenue live in static fields of AppOpenAds,
 * RewardedAds, InterstitialAds and BannerAdState. These fields are shared by the load methods, the
 * listeners attached here and isReady, so init must finish and the maps must be filled before any
 * load can succeed.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;
import java.util.Timer;

public final class AppLovinMaxManager {

    /**
     * Set to true only inside the SDK initialization callback and reset only when the library is
     * missing, so it stays false if init returned early.
     */
    public static boolean sdkReady;
    /**
     * When false, every load method returns at once without notifying any listener, and isReady
     * returns false.
     */
    public static boolean sdkImported;

    /**
     * Maps a scene id to an ad unit id. An empty map or a missing or empty entry for a scene is
     * reported as a load failure.
     */
    public static HashMap<String, String> rewardedAdUnitIds = new HashMap<>();
    public static HashMap<String, String> interstitialAdUnitIds = new HashMap<>();
    public static HashMap<String, String> bannerAdUnitIds = new HashMap<>();
    public static HashMap<String, String> openAdUnitIds = new HashMap<>();

    /**
     * Steps run in order: detect the library, read AppLovinSdkKey from the manifest meta-data,
     * then start asynchronous initialization. A missing key returns without setting sdkReady, so
     * later loads fail with the not-initialized message.
     */
    public static void init() {
        // 判断是否导入该平台依赖库
        sdkImported = Kits.isLibraryImported("com.applovin.sdk.AppLovinSdk");
        LogTool.d("AppLovin MAX --isImport--" + sdkImported);
        if (!sdkImported) {
            sdkReady = false;
            LogTool.d("未导入AppLovin MAX Sdk依赖库");
            return;
        }
        String sdkKey = Kits.Package.getAppMetaData("AppLovinSdkKey");
        if (Kits.Empty.check(sdkKey)) {
            LogTool.d("缺少AppLovin MAX参数，请检查AndroidManifest的AppLovinSdkKey参数");
            return;
        }
        LogTool.d("AppLovin MAX SDK_key=" + sdkKey);

        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey, AwInSDK.mActivity)
                .setMediationProvider("max")
                .build();
        // Verbose logging is turned on before initialize so that initialization itself is logged.
        AppLovinSdk.getInstance(AwInSDK.mActivity).getSettings().setVerboseLogging(true);
        // The callback runs later, and until it does sdkReady stays false and every load call
        // fails.
        AppLovinSdk.getInstance(AwInSDK.mActivity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                sdkReady = true;
                LogTool.d("AppLovinSdk初始化成功");
                LogTool.d("isTestMode=" + configuration.isTestModeEnabled());
                LogTool.d("AppLovinSdk--callInitSuccess");
                if (AwInSDK.adInitListener != null) {
                    AwInSDK.adInitListener.initAdSuccess();
                }
                // Records an ad_init event through SPUtils after the app listener has been told.
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                eventsBean.event = "ad_init";
                eventsBean.properties.put("advertiser", "AppLovin MAX");
                SPUtils.saveEventData(eventsBean);
            }
        });
    }

    /**
     * Loads or shows an app open ad. With loadOnly true it only loads, or reports an ad that is
     * already loaded. With loadOnly false it shows a cached ad for the same unit, or else starts a
     * new load. adData is only handed on to the listener.
     */
    public static void loadOpenAd(String sceneId, String placement, boolean loadOnly, int timeOut, String adData) {
        LogTool.d("AppLovinSdk---sceneId=" + sceneId + ";isPreload=" + loadOnly + ";timeOut=" + timeOut);
        if (!sdkImported) {
            LogTool.d("调用失败，未导入AppLovinSdk依赖库");
            return;
        }

        // Not-imported is only logged, while the later checks also tell the open-ad listener
        // through notifyLoadFailed.
        if (!sdkReady) {
            AppOpenAds.notifyLoadFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            AppOpenAds.notifyLoadFailed("场景id不能为空");
            return;
        }

        if (Kits.Empty.check(openAdUnitIds)) {
            AppOpenAds.notifyLoadFailed("未获取到广告id配置");
            return;
        }
        String openAdUnitId = openAdUnitIds.get(sceneId);
        if (Kits.Empty.check(openAdUnitId)) {
            AppOpenAds.notifyLoadFailed("服务端未配置该广告id");
            return;
        }
        // A cached ad is reused only if an ad object exists. Otherwise the code falls through to a
        // fresh load.
        if (AppOpenAds.appOpenAd != null) {
            //超时时间判断
            if (loadOnly) {
                if (AppOpenAds.timeoutTimer != null) {
                    AppOpenAds.timeoutTimer.cancel();
                }
                AppOpenAds.timeoutTimer = new Timer();
                AppOpenAds.timeoutTask = new AppOpenTimeoutTask();
                AppOpenAds.timeoutTimer.schedule(AppOpenAds.timeoutTask, timeOut * 1000);
            }
            // The cache counts only when the loaded unit id equals this scene's unit id and the
            // load finished. For example, a scene that maps to another unit skips this branch and
            // reloads.
            if (!Kits.Empty.check(AppOpenAds.loadedAdId) && AppOpenAds.loadedAdId.equals(openAdUnitId) && AppOpenAds.isLoaded) {
                if (loadOnly) {
                    LogTool.d("OpenAd---callLoadOpenAdlSuccess");
                    if (AwInSDK.openAdListener != null) {
                        AwInSDK.openAdListener.onOpenAdLoaded();
                    }
                    AppOpenAds.logEvent("ad_load_success", null, AppOpenAds.loadedAdId, "load_success");
                } else {
                    AppOpenAds.logEvent("ad_show", null, AppOpenAds.loadedAdId, "show_ad");
                    if (AppOpenAds.appOpenAd.isReady()) {
                        AppOpenAds.appOpenAd.setRevenueListener(new AppOpenRevenueListener());
                        // No placement is passed when showing an app open ad.
                        AppOpenAds.appOpenAd.showAd(null);
                    }
                    LogTool.d("OpenAd---resetLocalAd");
                    // appOpenAd itself is kept, so isReady still asks it. The cleared id forces
                    // the next load call to create a new ad.
                    AppOpenAds.loadedAdId = "";
                    AppOpenAds.isLoaded = false;
                    AppOpenAds.revenue = 0.0;
                }
                return;
            }
        }
        // Stale id, flag and revenue are cleared before a new load, so the loader state never
        // describes the previous ad.
        LogTool.d("OpenAd---resetLocalAd");
        AppOpenAds.loadedAdId = "";
        AppOpenAds.isLoaded = false;
        AppOpenAds.revenue = 0.0;

        LogTool.d("准备加载广告 : " + openAdUnitId);
        // Placement reaches only this load event for app open ads. The cached-path events pass
        // null.
        AppOpenAds.logEvent("ad_load", placement, openAdUnitId, "load_ad");
        AppOpenAds.appOpenAd = new MaxAppOpenAd(openAdUnitId, AwInSDK.mActivity.getApplicationContext());
        // The listener receives the unit id, adData and the loadOnly flag of this call.
        AppOpenAds.appOpenAd.setListener(new AppOpenAdListener(openAdUnitId, adData, loadOnly));
        AppOpenAds.appOpenAd.loadAd();
    }


    public static void loadRewardedAd(String sceneId, String placement, boolean loadOnly, int timeOut, String adData) {
        LogTool.d("AppLovinSdk--loadVideo-sceneId=" + sceneId + ";isPreload=" + loadOnly + ";timeOut=" + timeOut);
        if (!sdkImported) {
            LogTool.d("调用失败，未导入AppLovinSdk依赖库");
            return;
        }
        // Stored before the checks, so the placement is set even when this call fails early.
        RewardedAds.placement = placement;
        if (!sdkReady) {
            RewardedAds.notifyLoadFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            RewardedAds.notifyLoadFailed("场景id不能为空");
            return;
        }

        LogTool.d("rewardedAd---"+rewardedAdUnitIds);
        if (Kits.Empty.check(rewardedAdUnitIds)) {
            RewardedAds.notifyLoadFailed("未获取到广告id配置");
            return;
        }
        String rewardedAdUnitId = rewardedAdUnitIds.get(sceneId);
        if (Kits.Empty.check(rewardedAdUnitId)) {
            RewardedAds.notifyLoadFailed("服务端未配置该广告id");
            return;
        }
        // Same reuse rules as app open ads. Here a preload with an existing object restarts the
        // timeout, and a matching loaded ad is reported or shown.
        if (RewardedAds.rewardedAd != null) {

            //超时时间判断
            if (loadOnly) {
                if (RewardedAds.timeoutTimer != null) {
                    RewardedAds.timeoutTimer.cancel();
                }
                RewardedAds.timeoutTimer = new Timer();
                RewardedAds.timeoutTask = new RewardedTimeoutTask();
                RewardedAds.timeoutTimer.schedule(RewardedAds.timeoutTask, timeOut * 1000);
            }
            if (!Kits.Empty.check(RewardedAds.loadedAdId) && RewardedAds.loadedAdId.equals(rewardedAdUnitId) && RewardedAds.isLoaded) {
                if (loadOnly) {
                    LogTool.d("callLoadSuccess");
                    if (AwInSDK.rewardedAdListener != null) {
                        AwInSDK.rewardedAdListener.onRewardedLoaded();
                    }
                    RewardedAds.logEvent("ad_load_success", RewardedAds.placement, RewardedAds.loadedAdId, "load_success");
                } else {
                    RewardedAds.logEvent("ad_show", RewardedAds.placement, RewardedAds.loadedAdId, "show_ad");
                    if (RewardedAds.rewardedAd.isReady()) {
                        RewardedAds.rewardedAd.setRevenueListener(new RewardedRevenueListener());
                        // Unlike app open ads, the placement is passed to showAd.
                        RewardedAds.rewardedAd.showAd(RewardedAds.placement);
                    }
                    // The object is dropped after a show attempt, so isReady returns false until
                    // the next load creates a new one.
                    RewardedAds.rewardedAd = null;
                    RewardedAds.loadedAdId = "";
                    RewardedAds.isLoaded = false;
                    RewardedAds.revenue = 0.0;
                }
                return;
            }
        }

        // The state is reset before the new load, so the failure and success paths start from an
        // empty state.
        RewardedAds.rewardedAd = null;
        RewardedAds.loadedAdId = "";
        RewardedAds.isLoaded = false;
        RewardedAds.revenue = 0.0;
        RewardedAds.logEvent("ad_load", placement, rewardedAdUnitId, "load_ad");
        // The ad is obtained through getInstance rather than built with a constructor as the other
        // formats are.
        RewardedAds.rewardedAd = MaxRewardedAd.getInstance(rewardedAdUnitId, AwInSDK.mActivity.getApplicationContext());
        RewardedAds.rewardedAd.setListener(new RewardedRequestListener(rewardedAdUnitId, adData, loadOnly));
        RewardedAds.rewardedAd.loadAd();
    }

    public static void loadBanner(String sceneId, ViewGroup bannerContainer, String adData) {
        LogTool.d("AppLovinSdk--loadBanner-sceneId=" + sceneId);
        if (!sdkImported) {
            LogTool.d("调用失败，未导入AppLovinSdk依赖库");
            return;
        }
        if (!sdkReady) {
            BannerAdState.notifyLoadFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            BannerAdState.notifyLoadFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(bannerAdUnitIds)) {
            BannerAdState.notifyLoadFailed("未获取到广告id配置");
            return;
        }
        String bannerAdUnitId = bannerAdUnitIds.get(sceneId);
        if (Kits.Empty.check(bannerAdUnitId)) {
            BannerAdState.notifyLoadFailed("服务端未配置该广告id");
            return;
        }
        // An existing banner view is reported as loaded at once, without checking bannerLoaded or
        // whether its unit matches this scene. The event uses the stored adPlace and adUnitId.
        if (BannerAdState.bannerView != null) {
            LogTool.d("callBannerLoadedSuccess");
            if (AwInSDK.bannerAdListener != null) {
                AwInSDK.bannerAdListener.onBannerLoadedSuccess();
            }
            BannerAdState.reportEvent("ad_load_success",BannerAdState.adPlace,BannerAdState.adUnitId,"load_success");
            return;
        }
        LogTool.d("AppLovinSdk--resetLocalAd");
        if (BannerAdState.bannerView != null) {
            BannerAdState.bannerView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            BannerAdState.bannerView.stopAutoRefresh();
            BannerAdState.bannerView = null;
            BannerAdState.adUnitId = "";
            BannerAdState.bannerLoaded = false;
            BannerAdState.revenue = 0.0;
        }
        if (BannerAdState.bannerView == null) {
            // The width comes from the container's current size, which is 0 if the container has
            // not been laid out yet.
            int width = bannerContainer.getWidth();

            // The adaptive banner height is given in dp and converted to pixels for the layout
            // params.
            int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(AwInSDK.mActivity).getHeight();
            int height = AppLovinSdkUtils.dpToPx(AwInSDK.mActivity, heightDp);
            // This event uses the stored BannerAdState.adPlace, because this method takes no
            // placement argument.
            BannerAdState.reportEvent("ad_load",BannerAdState.adPlace,bannerAdUnitId,"load_ad");

            BannerAdState.bannerView = new MaxAdView(bannerAdUnitId, AwInSDK.mActivity.getApplicationContext());
            BannerAdState.bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            // The view is added hidden and starts loading only after it is attached to the
            // container.
            BannerAdState.bannerView.setVisibility(View.GONE);
            BannerAdState.bannerView.setListener(new BannerRequestListener(bannerAdUnitId, adData));
            bannerContainer.addView(BannerAdState.bannerView);
            // Load the ad
            BannerAdState.bannerView.loadAd();
            // Auto-refresh is stopped right after loadAd, so the banner refreshes only when asked.
            BannerAdState.bannerView.stopAutoRefresh();  //设置手动rf刷新
        }
    }

    /**
     * Same flow as loadRewardedAd for interstitials. The loaded unit id is kept in loadedAdId.
     */
    public static void loadInterstitial(String sceneId, String placement, boolean loadOnly, int timeOut, String adData) {
        LogTool.d("AppLovinSdk--loadInterstitial-sceneId=" + sceneId + ";isPreload=" + loadOnly + ";timeOut=" + timeOut);
        if (!sdkImported) {
            LogTool.d("调用失败，未导入AppLovinSdk依赖库");
            return;
        }
        // Stored before the checks, as in the rewarded flow.
        InterstitialAds.placement = placement;
        if (!sdkReady) {
            InterstitialAds.notifyLoadFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            InterstitialAds.notifyLoadFailed("场景id不能为空");
            return;
        }

        if (Kits.Empty.check(interstitialAdUnitIds)) {
            InterstitialAds.notifyLoadFailed("未获取到广告id配置");
            return;
        }
        String interstitialAdUnitId = interstitialAdUnitIds.get(sceneId);
        if (Kits.Empty.check(interstitialAdUnitId)) {
            InterstitialAds.notifyLoadFailed("服务端未配置该广告id");
            return;
        }
        if (InterstitialAds.interstitialAd != null) {
            //超时时间判断
            if (loadOnly) {
                if (InterstitialAds.timeoutTimer != null) {
                    InterstitialAds.timeoutTimer.cancel();
                }
                InterstitialAds.timeoutTimer = new Timer();
                // This timeout task stays local, unlike the app open and rewarded tasks, which are
                // kept in their state classes.
                InterstitialTimeoutTask timeoutTask = new InterstitialTimeoutTask();
                InterstitialAds.timeoutTimer.schedule(timeoutTask, timeOut * 1000);
            }
            if (!Kits.Empty.check(InterstitialAds.loadedAdId) && InterstitialAds.loadedAdId.equals(interstitialAdUnitId) && InterstitialAds.isLoaded) {
                if (loadOnly) {
                    LogTool.d("callLoadInterstitialSuccess");
                    if (AwInSDK.interstitialAdListener != null) {
                        AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
                    }
                    InterstitialAds.logEvent("ad_load_success", InterstitialAds.placement, InterstitialAds.loadedAdId, "load_success");
                } else {
                    InterstitialAds.logEvent("ad_show", InterstitialAds.placement, InterstitialAds.loadedAdId, "show_ad");
                    if (InterstitialAds.interstitialAd.isReady()) {
                        InterstitialAds.interstitialAd.setRevenueListener(new InterstitialRevenueListener());
                        InterstitialAds.interstitialAd.showAd(InterstitialAds.placement);
                    }
                    // The object is dropped after a show attempt, so isReady reports false until a
                    // new interstitial is created.
                    InterstitialAds.interstitialAd = null;
                    InterstitialAds.loadedAdId = "";
                    InterstitialAds.isLoaded = false;
                    InterstitialAds.revenue = 0.0;
                }
                return;
            }
        }
        InterstitialAds.interstitialAd = null;
        InterstitialAds.loadedAdId = "";
        InterstitialAds.isLoaded = false;
        InterstitialAds.revenue = 0.0;

        InterstitialAds.logEvent("ad_load", placement, interstitialAdUnitId, "load_ad");
        InterstitialAds.interstitialAd = new MaxInterstitialAd(interstitialAdUnitId, AwInSDK.mActivity.getApplicationContext());
        InterstitialAds.interstitialAd.setListener(new InterstitialRequestListener(interstitialAdUnitId, adData, loadOnly));
        InterstitialAds.interstitialAd.loadAd();
    }

    /**
     * Banner readiness means the view exists and has loaded. For the other formats a missing
     * object gives false; otherwise the SDK object's isReady decides. Unknown types and a missing
     * library give false.
     */
    public static boolean isReady(AdType adType) {
        LogTool.d("isReadyAD type：" + adType);
        if (!sdkImported) {
            LogTool.d("调用失败，未导入AppLovinSdk依赖库");
            return false;
        }
        if (adType == AdType.BANNER) {
            return BannerAdState.isReady();
        } else if (adType == AdType.REWARDED) {
            if (RewardedAds.rewardedAd == null) {
                LogTool.d("rewardedAd.isReadyAD---：null");
                return false;
            }
            LogTool.d("rewardedAd.isReadyAD---：" + RewardedAds.rewardedAd.isReady());
            return RewardedAds.rewardedAd.isReady();
        } else if (adType == AdType.INTERSTITIAL) {
            if (InterstitialAds.interstitialAd == null) {
                LogTool.d("interstitialAd.isReadyAD---：null");
                return false;
            }
            LogTool.d("interstitialAd.isReadyAD---：" + InterstitialAds.interstitialAd.isReady());
            return InterstitialAds.interstitialAd.isReady();
        } else if (adType == AdType.OPENAD) {
            if (AppOpenAds.appOpenAd == null) {
                LogTool.d("OpenAd.isReadyAD---：null");
                return false;
            }
            // The log prints isLoaded, but the result comes from the SDK object, which can differ
            // after a show because appOpenAd is kept.
            LogTool.d("OpenAd.isReadyAD---：" + AppOpenAds.isLoaded);
            return AppOpenAds.appOpenAd.isReady();
        }
        return false;
    }


}
