/*
 * Routes rewarded, interstitial, app-open and banner requests to the Google Mobile Ads SDK.
 * initAdmob must run first: it records whether the library is present and initializes MobileAds,
 * and until its callback sets isSdkInitialized every load reports a failure. Each load method
 * resolves a scene id to an ad unit id through the static maps, then either reuses the ad cached
 * in that format's manager class or clears the manager and starts a new load whose callback
 * updates it. isReadyAd reads those cached flags, and showBanner reveals the banner that
 * loadBanner added hidden.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Timer;

public final class AdmobManager {

    /**
     * Per-format lookup tables from scene id to ad unit id; each load method fails with a config
     * error when its map is empty or has no entry for the requested scene.
     */
    public static HashMap<String, String> rewardedUnitIds = new HashMap<>();
    public static HashMap<String, String> interstitialUnitIds = new HashMap<>();
    public static HashMap<String, String> bannerUnitIds = new HashMap<>();
    public static HashMap<String, String> openAdUnitIds = new HashMap<>();
    /**
     * Becomes true only inside the MobileAds initialization callback; every load method refuses to
     * request ads until then.
     */
    public static boolean isSdkInitialized;
    /**
     * Written by initAdmob; while false, including before initAdmob has ever run, every public
     * entry point logs and returns without calling any failure listener.
     */
    public static boolean isAdmobImported;

    /**
     * Checks that the Mobile Ads class is on the classpath, then starts MobileAds initialization;
     * on completion it marks the SDK ready, notifies the host's init listener if one is set, and
     * stores an ad_init event tagged with advertiser admob.
     */
    public static void initAdmob() {
        isAdmobImported = Kits.isLibraryImported("com.google.android.gms.ads.MobileAds");
        LogTool.d("Admob--isImport--" + isAdmobImported);
        LogTool.d("AdmobSdk--" + isSdkInitialized);
        if (!isAdmobImported) {
            LogTool.d("未导入Admob依赖库");
            return;
        }
        // A repeat call after initialization has completed returns here without calling initialize
        // again.
        if (isSdkInitialized) {
            return;
        }
        MobileAds.initialize(AwInSDK.mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                isSdkInitialized = true;
                LogTool.d("MobileAds初始化成功");
                LogTool.d("s" + MobileAds.getInitializationStatus());
                LogTool.d("AdmobSdk--callInitSuccess");
                if (AwInSDK.adInitListener != null) {
                    AwInSDK.adInitListener.initAdSuccess();
                }
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                eventsBean.event = "ad_init";
                eventsBean.properties.put("advertiser", "admob");
                SPUtils.saveEventData(eventsBean);
            }
        });
    }

    /**
     * 加载并显示激励视频广告
     *
     * @param sceneId   场景id
     * @param isPreload 是否仅预加载
     * @param timeout   超时时间（秒）
     */
    public static void loadRewardedVideo(String sceneId, String placementId, final boolean isPreload, final int timeout, final String ext) {
        LogTool.d("AdmobSdk--loadVideo-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeout);
        if (!isAdmobImported) {
            LogTool.d("调用失败，未导入admob依赖库");
            return;
        }

        // Placement is stored before validation so that onLoadFailed reports carry it even when
        // the request is rejected.
        RewardedAdManager.placement = placementId;
        // Checks run in this order and stop at the first failure: SDK not ready, empty scene id,
        // empty id map, scene with no unit id; each is reported through
        // RewardedAdManager.onLoadFailed.
        if (!isSdkInitialized) {
            RewardedAdManager.onLoadFailed("广告SDK未初始化成功");
        } else if (Kits.Empty.check(sceneId)) {
            RewardedAdManager.onLoadFailed("场景id不能为空");
        } else if (Kits.Empty.check(rewardedUnitIds)) {
            RewardedAdManager.onLoadFailed("未获取到广告id配置");
        } else {
            final String adId = rewardedUnitIds.get(sceneId);
            if (Kits.Empty.check(adId)) {
                RewardedAdManager.onLoadFailed("服务端未配置该广告id");
            } else {
                // Reuse path: an ad object already exists, so it may be the one this scene asks
                // for.
                if (RewardedAdManager.rewardedAd != null) {
                    // A preload with a cached ad restarts the timeout: the old Timer is cancelled
                    // so one timeout task stays pending, and timeout is in seconds, e.g. 5 becomes
                    // 5000 ms; a negative value makes Timer.schedule throw
                    // IllegalArgumentException. The timer is armed before the id check, so it also
                    // covers the fresh load that follows a mismatch.
                    if (isPreload) {
                        if (RewardedAdManager.timeoutTimer != null) {
                            RewardedAdManager.timeoutTimer.cancel();
                        }
                        RewardedAdManager.timeoutTimer = new Timer();
                        RewardedAdManager.timeoutTask = new RewardedTimeoutTask();
                        RewardedAdManager.timeoutTimer.schedule(RewardedAdManager.timeoutTask, 1000 * timeout);
                    }
                    //准备加载的广告ID与当前等待广告回调的广告ID一致 且广告已加载成功
                    if (!Kits.Empty.check(RewardedAdManager.requestAdId)
                            && RewardedAdManager.requestAdId.equals(adId)
                            && RewardedAdManager.loaded) {
                        // Cache hit on a preload: success is reported and the ad is kept so a
                        // later non-preload call can show it. Example: cached unitA is loaded, the
                        // scene maps to unitA, isPreload is true, so the listener fires and the
                        // method returns.
                        if (isPreload) {
                            LogTool.d("callLoadSuccess");
                            if (AwInSDK.rewardedAdListener != null) {
                                AwInSDK.rewardedAdListener.onRewardedLoaded();
                            }
                            RewardedAdManager.trackEvent("ad_load_success", RewardedAdManager.placement, RewardedAdManager.requestAdId, "load_success");
                            return;
                        }
                        // Cache hit without preload: the show event is recorded first, and both
                        // listeners are attached before show so paid and full-screen events are
                        // routed for this ad.
                        RewardedAdManager.trackEvent("ad_show", RewardedAdManager.placement, RewardedAdManager.requestAdId, "show_ad");
                        if (RewardedAdManager.rewardedAd != null) {
                            RewardedAdManager.rewardedAd.setOnPaidEventListener(new RewardedPaidListener(RewardedAdManager.rewardedAd));
                            RewardedAdManager.rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback());
                            // The reward listener passed to show is the one that receives the
                            // earned-reward callback.
                            RewardedAdManager.rewardedAd.show(AwInSDK.mActivity, new RewardedEarnedRewardListener());
                        } else {
                            LogTool.d("广告未加载");
                        }

                        // The shown ad is not reused: the manager is reset here and the method
                        // returns without starting a new load.
                        RewardedAdManager.reset();
                        return;
                    }
                }
                //没有广告则先加载
                RewardedAdManager.reset();
                // Fresh-load path, reached when no ad is cached or the cached one is for another
                // unit or not yet loaded; e.g. cached unitA but the scene maps to unitB, so unitB
                // is requested after the reset above.
                LogTool.d("准备加载广告 : " + adId);
                RewardedAdManager.trackEvent("ad_load", placementId, adId, "load_ad");
                AdRequest adRequest = new AdRequest.Builder().build();
                adRequest.isTestDevice(AwInSDK.mActivity);
                // What happens after loading is decided by RewardedLoadCallback, which receives
                // the unit id, ext and the preload flag.
                RewardedAd.load(AwInSDK.mActivity, adId, adRequest, new RewardedLoadCallback(adId, ext, isPreload));
            }
        }
    }

    public static void loadBanner(String sceneId, ViewGroup bannerContainer, final String extBean) {
        LogTool.d("AdmobSdk--loadBanner-sceneId=" + sceneId);
        if (!isAdmobImported) {
            LogTool.d("调用失败，未导入admob依赖库");
            return;
        }
        // Here the scene id itself is stored as the banner placement; showBanner later overwrites
        // it with its own placement id.
        BannerAdState.placement = sceneId;
        if (!isSdkInitialized) {
            BannerAdState.onLoadFailed("广告SDK未初始化成功");
        } else if (Kits.Empty.check(sceneId)) {
            BannerAdState.onLoadFailed("场景id不能为空");
        } else if (Kits.Empty.check(bannerUnitIds)) {
            BannerAdState.onLoadFailed("未获取到广告id配置");
        } else {
            String adId = bannerUnitIds.get(sceneId);
            if (Kits.Empty.check(adId)) {
                BannerAdState.onLoadFailed("服务端未配置该广告id");
            } else {
                // Any existing AdView short-circuits to a success report, whether or not its
                // request has finished; isReadyAd, through BannerAdState.isReady, also requires
                // isLoaded. Only one banner is kept, so a different scene id gets this same view.
                if (BannerAdState.adView != null) {
                    LogTool.d("callBannerLoadedSuccess");
                    if (AwInSDK.bannerAdListener != null) {
                        AwInSDK.bannerAdListener.onBannerLoadedSuccess();
                    }
                    BannerAdState.reportAdEvent("ad_load_success", BannerAdState.placement, BannerAdState.adUnitId, "load_success");
                    return;
                }
                BannerAdState.reportAdEvent("ad_load", BannerAdState.placement, adId, "load_ad");
                // The ad view copies the container's current size; a container not yet laid out
                // reports 0 for both, giving a 0x0 layout.
                int bannerWidth = bannerContainer.getWidth();
                int bannerHeight = bannerContainer.getHeight();
                AdRequest adRequest = new AdRequest.Builder().build();
                // The AdView is stored before its request finishes, which makes the reuse check
                // above true for every later call.
                BannerAdState.adView = new AdView(AwInSDK.mActivity);
                BannerAdState.adView.setAdSize(AdSize.BANNER);
                BannerAdState.adView.setAdUnitId(adId);
                BannerAdState.adView.setLayoutParams(new FrameLayout.LayoutParams(bannerWidth, bannerHeight));
                BannerAdState.adView.setAdListener(new BannerRequestListener(adId, extBean));
                // The view is added hidden and loads in the background; only showBanner makes it
                // visible.
                bannerContainer.addView(BannerAdState.adView);
                BannerAdState.adView.setVisibility(View.GONE);
                BannerAdState.adView.loadAd(adRequest);
            }
        }
    }

    public static void loadInterstitial(String sceneId, String placementId, boolean isPreload, int timeOut, String ext) {
        LogTool.d("AdmobSdk--loadInterstitial-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeOut);
        if (!isAdmobImported) {
            LogTool.d("调用失败，未导入admob依赖库");
            return;
        }

        // Same flow as the rewarded path: placement stored first, then the same four validation
        // checks, each failing through InterstitialAdManager.onLoadFailed.
        InterstitialAdManager.placement = placementId;
        if (!isSdkInitialized) {
            InterstitialAdManager.onLoadFailed("广告SDK未初始化成功");
        } else if (Kits.Empty.check(sceneId)) {
            InterstitialAdManager.onLoadFailed("场景id不能为空");
        } else if (Kits.Empty.check(interstitialUnitIds)) {
            InterstitialAdManager.onLoadFailed("未获取到广告id配置");
        } else {
            String adId = interstitialUnitIds.get(sceneId);
            if (Kits.Empty.check(adId)) {
                InterstitialAdManager.onLoadFailed("服务端未配置该广告id");
            } else {
                if (InterstitialAdManager.interstitialAd != null) {
                    if (isPreload) {
                        if (InterstitialAdManager.timeoutTimer != null) {
                            InterstitialAdManager.timeoutTimer.cancel();
                        }
                        InterstitialAdManager.timeoutTimer = new Timer();
                        // The task is referenced only by the Timer, so cancelling timeoutTimer is
                        // the only way to stop it.
                        InterstitialTimeoutTask timeoutTask = new InterstitialTimeoutTask();
                        InterstitialAdManager.timeoutTimer.schedule(timeoutTask, 1000 * timeOut);
                    }
                    //准备加载的广告ID与当前等待广告回调的广告ID一致 且广告已加载成功
                    if (!Kits.Empty.check(InterstitialAdManager.requestAdId)
                            && InterstitialAdManager.requestAdId.equals(adId)
                            && InterstitialAdManager.loaded) {
                        // A preload hit keeps the cached ad and reports success; a non-preload hit
                        // shows it below and then resets the manager.
                        if (isPreload) {
                            LogTool.d("callLoadInterstitialSuccess");
                            if (AwInSDK.interstitialAdListener != null) {
                                AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
                            }
                            InterstitialAdManager.trackEvent("ad_load_success", InterstitialAdManager.placement, InterstitialAdManager.requestAdId, "load_success");
                            return;
                        }
                        InterstitialAdManager.trackEvent("ad_show", InterstitialAdManager.placement, InterstitialAdManager.requestAdId, "show_ad");
                        if (InterstitialAdManager.interstitialAd != null) {
                            InterstitialAdManager.interstitialAd.setOnPaidEventListener(new InterstitialPaidListener(InterstitialAdManager.interstitialAd));
                            InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback());
                            // Interstitials are shown without a reward listener; outcomes arrive
                            // through the full-screen callback attached just above.
                            InterstitialAdManager.interstitialAd.show(AwInSDK.mActivity);
                        }

                        InterstitialAdManager.reset();
                        return;
                    }
                }
                InterstitialAdManager.reset();
                LogTool.d("准备加载广告 : " + adId);
                InterstitialAdManager.trackEvent("ad_load", placementId, adId, "load_ad");
                AdRequest adRequest = new AdRequest.Builder().build();
                // New load, reached when nothing is cached or the cached ad is for another unit or
                // not loaded; InterstitialLoadCallback receives the id, ext and preload flag.
                InterstitialAd.load(AwInSDK.mActivity, adId, adRequest, new InterstitialLoadCallback(adId, ext, isPreload));
            }
        }
    }

    public static void loadOpenAd(String sceneId, String placementId, boolean isPreload, int timeOut, String ext) {
        LogTool.d("AdmobSdk--loadOpenAd-sceneId=" + sceneId + ";isPreload=" + isPreload + ";timeOut=" + timeOut);
        if (!isAdmobImported) {
            LogTool.d("调用失败，未导入admob依赖库");
            return;
        }
        // Unlike the other formats, no placement is stored on AppOpenAdManager before validation,
        // and the show and load-success events below are tracked with a null placement.
        if (!isSdkInitialized) {
            AppOpenAdManager.onLoadFailed("广告SDK未初始化成功");
        } else if (Kits.Empty.check(sceneId)) {
            AppOpenAdManager.onLoadFailed("场景id不能为空");
        } else if (Kits.Empty.check(openAdUnitIds)) {
            AppOpenAdManager.onLoadFailed("未获取到广告id配置");
        } else {
            String adId = openAdUnitIds.get(sceneId);
            if (Kits.Empty.check(adId)) {
                AppOpenAdManager.onLoadFailed("服务端未配置该广告id");
            } else {
                if (AppOpenAdManager.appOpenAd != null) {
                    if (isPreload) {
                        if (AppOpenAdManager.timeoutTimer != null) {
                            AppOpenAdManager.timeoutTimer.cancel();
                        }
                        AppOpenAdManager.timeoutTimer = new Timer();
                        AppOpenAdManager.timeoutTask = new AppOpenTimeoutTask();
                        // Same restart rule as the other formats: the previous timer is cancelled
                        // and the delay is timeOut seconds times 1000.
                        AppOpenAdManager.timeoutTimer.schedule(AppOpenAdManager.timeoutTask, 1000 * timeOut);
                    }
                    //准备加载的广告ID与当前等待广告回调的广告ID一致 且广告已加载成功
                    if (!Kits.Empty.check(AppOpenAdManager.requestAdId)
                            && AppOpenAdManager.requestAdId.equals(adId)
                            && AppOpenAdManager.loaded) {
                        if (isPreload) {
                            if (AwInSDK.openAdListener != null) {
                                AwInSDK.openAdListener.onOpenAdLoaded();
                            }
                            AppOpenAdManager.trackEvent("ad_load_success", null, AppOpenAdManager.requestAdId, "load_success");
                            return;
                        }
                        AppOpenAdManager.trackEvent("ad_show", null, AppOpenAdManager.requestAdId, "show_ad");
                        if (AppOpenAdManager.appOpenAd != null) {
                            AppOpenAdManager.appOpenAd.setOnPaidEventListener(new AppOpenPaidListener(AppOpenAdManager.appOpenAd));
                            AppOpenAdManager.appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback());
                            AppOpenAdManager.appOpenAd.show(AwInSDK.mActivity);
                        }

                        // Instead of a reset call, the request fields are cleared by hand after
                        // show; with loaded false the reuse check above cannot pass again for this
                        // ad.
                        AppOpenAdManager.requestAdId = "";
                        AppOpenAdManager.loaded = false;
                        AppOpenAdManager.revenue = 0.0;
                        return;
                    }
                }
                // Cleared before every new request, so loaded stays false and isReadyAd reports
                // false for the open ad until something sets loaded again.
                AppOpenAdManager.requestAdId = "";
                AppOpenAdManager.loaded = false;
                AppOpenAdManager.revenue = 0.0;
                LogTool.d("准备加载广告 : " + adId);
                AppOpenAdManager.trackEvent("ad_load", placementId, adId, "load_ad");
                AdRequest adRequest = new AdRequest.Builder().build();
                AppOpenAd.load(AwInSDK.mActivity, adId, adRequest, new AppOpenLoadCallback(adId, ext, isPreload));
            }
        }
    }

    /**
     * 判断是否已经加载放回
     *
     */
    public static boolean isReadyAd(AdType adType) {
        // Returns false when the library is missing or the type is unrecognized; banners delegate
        // to BannerAdState.isReady, and each full-screen format is ready only when its ad object
        // is non-null and its loaded flag is true.
        LogTool.d("isReadyAD type：" + adType);
        boolean isReady = false;
        if (!isAdmobImported) {
            LogTool.d("调用失败，未导入admob依赖库");
            return false;
        }
        if (adType == AdType.BANNER) {
            return BannerAdState.isReady();
        } else if (adType == AdType.REWARDED) {
            // A null ad object counts as not ready even if the loaded flag is true.
            if (RewardedAdManager.rewardedAd == null) {
                LogTool.d("rewardedAd.isReadyAD---：null");
            } else {
                LogTool.d("rewardedAd.isReadyAD---：" + RewardedAdManager.loaded);
                isReady = RewardedAdManager.loaded;
            }
            return isReady;
        } else if (adType == AdType.INTERSTITIAL) {
            if (InterstitialAdManager.interstitialAd == null) {
                LogTool.d("rewardedAd.isReadyAD---：null");
            } else {
                LogTool.d("rewardedAd.isReadyAD---：" + InterstitialAdManager.loaded);
                isReady = InterstitialAdManager.loaded;
            }
            return isReady;
        } else if (adType == AdType.OPENAD) {
            if (AppOpenAdManager.appOpenAd == null) {
                LogTool.d("appOpenAd.isReadyAD---：null");
            } else {
                LogTool.d("appOpenAd.isReadyAD---：" + AppOpenAdManager.loaded);
                isReady = AppOpenAdManager.loaded;
            }
            return isReady;
        }
        return isReady;
    }

    /**
     * 显示已经加载好的banner广告
     *
     */
    public static void showBanner(String sceneId, String placementId, String extBean) {
        // Reveals the banner that loadBanner added hidden; the ad_show event is recorded even when
        // no AdView exists, and in that case nothing else happens.
        LogTool.d("AdmobSdk--showBanner-sceneId=" + sceneId + ";ext=" + extBean);
        if (!isAdmobImported) {
            LogTool.d("调用失败，未导入admob依赖库");
            return;
        }
        BannerAdState.placement = placementId;
        LogTool.d("showBanner");
        BannerAdState.reportAdEvent("ad_show", BannerAdState.placement, BannerAdState.adUnitId, "show_ad");
        if (BannerAdState.adView != null) {
            // The paid listener is bound just before the view becomes visible;
            // bindPaidEventListener needs adView to be non-null, which the check above ensures.
            BannerAdState.bindPaidEventListener();
            BannerAdState.adView.setVisibility(View.VISIBLE);
        }
    }

}
