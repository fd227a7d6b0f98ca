/*
 * Older rewarded-ad path: load looks up the AdMob unit for a scene, initialises MobileAds once,
 * and either reuses a matching loaded ad or starts a new request with an optional timeout. The
 * callbacks (RewardedLoadCallback, TimeoutTask, the full-screen and earned listeners) work on
 * these static fields, and fail is the common exit that stops the timer and queues an
 * ad_load_failed event.
 */
package app.account;

import ads.AdmobManager;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Timer;
import java.util.TimerTask;

// 旧版激励广告状态（AwInSDK.loadAd/showAd）
@Deprecated
public final class AdState {
    public static RewardedAd rewardedAd;
    // 最近一次加载成功的广告单元ID
    public static String lastAdId;
    public static String adId;
    public static String adPlatform;
    public static String adPlace;
    public static boolean loaded;
    // 本次展示是否已获得激励
    public static boolean rewardedEarned;
    // 已调用 MobileAds 初始化
    public static boolean initialized;
    public static Timer timeoutTimer;
    public static TimerTask timeoutTask;

    /**
     * Loads the rewarded ad of sceneId's unit (AdmobManager.rewardedUnitIds). With loadOnly it is
     * kept for a later show, otherwise it is shown once loaded; an ad already loaded for the same
     * unit is used without a new request. timeout (seconds, the callers' adFormat) > 0 arms
     * TimeoutTask.
     */
    public static void load(String sceneId, int timeout, boolean loadOnly) {
        LogTool.d("AdState.load sceneId=" + sceneId + ";timeout=" + timeout + ";loadOnly=" + loadOnly);
        // The class check comes first so the MobileAds calls below are never reached when the
        // AdMob library is absent.
        if (!Kits.isLibraryImported("com.google.android.gms.ads.MobileAds")) {
            fail("调用失败，admob未初始化，或未导入admob依赖库");
            return;
        }
        if (!initialized) {
            // Set before initialising, so repeated loads call MobileAds.initialize only once.
            initialized = true;
            MobileAds.initialize(AwInSDK.mActivity, new MobileAdsInitListener());
        }
        // A null or empty sceneId or unit map both give a null unit, which then fails as
        // unconfigured.
        String unitId = Kits.Empty.check(sceneId) || Kits.Empty.check(AdmobManager.rewardedUnitIds) ? null : AdmobManager.rewardedUnitIds.get(sceneId);
        if (Kits.Empty.check(unitId)) {
            fail("服务端未配置该广告id");
            return;
        }
        // Reuse needs all three: an ad object, the loaded flag and the same unit as last time; any
        // other case requests a new ad.
        if (rewardedAd != null && loaded && unitId.equals(lastAdId)) {
            if (loadOnly) {
                if (AwInSDK.awAdListener != null) {
                    AwInSDK.awAdListener.loadSuccess();
                }
                return;
            }
            rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback());
            rewardedAd.show(AwInSDK.mActivity, new RewardedEarnedListener());
            // Cleared right after show starts, so the next load requests a fresh ad instead of
            // reusing one already shown.
            reset();
            return;
        }
        // Cleared before a request so a stale ad from another unit cannot be reused while this one
        // loads.
        reset();
        if (timeout > 0) {
            timeoutTimer = new Timer();
            timeoutTask = new TimeoutTask();
            // timeout is in seconds, e.g. 15 schedules the task after 15,000 ms; 0 or less arms
            // nothing.
            timeoutTimer.schedule(timeoutTask, 1000L * timeout);
        }
        RewardedAd.load(AwInSDK.mActivity, unitId, new AdRequest.Builder().build(), new RewardedLoadCallback(unitId, loadOnly));
    }

    /**
     * Clears the load state only: adId, adPlatform, adPlace and rewardedEarned stay for the reports
     * of the ad being shown.
     */
    public static void reset() {
        rewardedAd = null;
        lastAdId = "";
        loaded = false;
    }

    // 加载或展示失败：取消超时任务并记录
    public static void fail(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        timeoutTimer = null;
        timeoutTask = null;
        // fail only queues the event locally and calls no game listener itself.
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = "ad_load_failed";
        eventsBean.properties.put("advertiser", "admob");
        eventsBean.properties.put("ad_type", "激励视频");
        eventsBean.properties.put("ad_place", adPlace);
        eventsBean.properties.put("msg", msg);
        SPUtils.saveEventData(eventsBean);
    }
}
