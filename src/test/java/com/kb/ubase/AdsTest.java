/*
 * Robolectric tests of the SDK's ad layer. Each test launches LauncherActivity through LauncherRun
 * with channel_ads narrowed in PlatformServer.configOverrides, drives ads through the activity's
 * game-facing methods or AwInSDK, and waits with idle. It then checks three recorders:
 * UnityPlayer.messages for callbacks to the game, PlatformServer.events for adReport requests, and
 * the FirebaseAnalytics and AppsFlyerLib event lists for revenue. Static ad holders are cleared
 * before each test, and the override and AwAdListener are removed after it, because they outlive a
 * test.
 */
package com.kb.ubase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.kb.ubase.LauncherRun.idle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.callback.AwAdListener;
import com.zalnovio.sdk.util.SPUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads.AdmobManager;
import app.account.AdState;
import app.account.SdkConfigManager;
import app.ads.AppLovinMaxManager;
import platform.PlatformServer;

/** Ads: the game's ad methods and AwInSDK's ad overloads on AdMob, on MAX and on both. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * UnityPlayer.messages is emptied first so take() sees only this test's callbacks.
     */
    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        // Loaded ads and banner views are static: start every test with none held.
        ads.RewardedAdManager.rewardedAd = null;
        ads.InterstitialAdManager.interstitialAd = null;
        ads.AppOpenAdManager.appOpenAd = null;
        ads.BannerAdState.adView = null;
        app.ads.RewardedAds.rewardedAd = null;
        app.ads.InterstitialAds.interstitialAd = null;
        app.ads.AppOpenAds.appOpenAd = null;
        app.ads.BannerAdState.bannerView = null;
        AdState.rewardedAd = null;
    }

    /**
     * The channel_ads override and the listener sit on static or singleton state, so they are
     * dropped here to keep later tests on the bundled config with no AwAdListener.
     */
    @After
    public void tearDown() {
        PlatformServer.configOverrides.remove("channel_ads");
        AwInSDK.getInstance().setAwAdListener(null);
    }

    @Test
    public void admobFullscreenAds() throws Exception {
        // AdMob is expected not to load a new open ad after showing one, hence reloadsOpenAd
        // false.
        fullscreen(launch("admob"), "admob", false);
    }

    @Test
    public void maxFullscreenAds() throws Exception {
        LauncherActivity a = launch("max");
        GameReportData role = new GameReportData();
        role.serverId = "s2";
        role.roleId = "r5";
        role.level = 9;
        SPUtils.saveGameReportData(role);
        // MAX is expected to reload the open ad right after it closes, so OnOpenAdLoaded follows
        // the close.
        fullscreen(a, "max", true);
        // The reward report (status 1) goes out with the role's server, id and level.
        assertEquals(List.of("s2/r5/9"), reports(LauncherRun.server(), "show", r -> "1".equals(r.get("status")) && "0".equals(r.get("ad_type"))
                ? r.get("server_id") + "/" + r.get("role_id") + "/" + r.get("game_level") : null).stream()
                .filter(v -> !"null".equals(v)).collect(Collectors.toList()));
    }

    @Test
    public void admobBanner() throws Exception {
        LauncherActivity a = launch("admob");
        View view = banner(a, "admob", () -> ads.BannerAdState.adView);
        // The expected value is the parent height times 1624 over the display height, truncated: a
        // 150 px parent on a 2436 px display gives 243600 / 2436 = 100.
        assertEquals(List.of("OnBannerExpanded(" + (int) (((View) view.getParent()).getHeight() * 1624f / a.getResources().getDisplayMetrics().heightPixels) + ")"), take());
    }

    @Test
    public void maxBanner() throws Exception {
        LauncherActivity a = launch("max");
        banner(a, "max", () -> app.ads.BannerAdState.bannerView);
        // MAX's banner is expected to be the adaptive banner height in dp converted to px, scaled
        // as in admobBanner.
        int px = AppLovinSdkUtils.dpToPx(a, MaxAdFormat.BANNER.getAdaptiveSize(a).getHeight());
        assertEquals(List.of("OnBannerExpanded(" + (int) (px * 1624f / a.getResources().getDisplayMetrics().heightPixels) + ")"), take());
    }

    /** The placement/extras overloads with both networks on: each call reaches both, extras become ad_data. */
    @Test
    public void overloadsReachBothNetworks() throws Exception {
        // With null both networks stay on, so every load, show and click below is expected twice.
        LauncherActivity a = launch(null);
        PlatformServer s = clearRecords();
        AwInSDK sdk = AwInSDK.getInstance();
        sdk.loadAd(AdType.REWARDED, "1", 20, "chestData");
        idle();
        assertEquals(List.of("OnRewardedAdLoaded()", "OnRewardedAdLoaded()"), take());
        // The expected reports keep chestData from the load as ad_data, so the fourth argument
        // here does not reach them.
        sdk.showAd(AdType.REWARDED, "1", "chest", "unused");
        sdk.showAd(AdType.INTERSTITIAL, "2", "menu", "menuData");
        idle();
        List<String> got = take();
        assertEquals(2, got.stream().filter("OnRewardedAdRewarded()"::equals).count());
        assertEquals(2, got.stream().filter("OnInterstitialAdClosed()"::equals).count());
        // reports sorts its output, so the Max entries come before the admob ones, because
        // uppercase M sorts before lowercase a.
        assertEquals(List.of("Max/0/chest/chestData", "Max/2/menu/menuData", "admob/0/chest/chestData", "admob/2/menu/menuData"),
                reports(s, "show", r -> r.get("advertiser") + "/" + r.get("ad_type") + "/" + r.get("ad_place") + "/" + r.get("ad_data")));

        FrameLayout box = new FrameLayout(a);
        a.addContentView(box, new ViewGroup.LayoutParams(-1, -1));
        sdk.loadBannerAd("default", box, "bannerData");
        idle();
        assertEquals(List.of("OnBannerAdLoaded()", "OnBannerAdLoaded()"), take());
        assertTrue(sdk.isReadyAD(AdType.BANNER));
        // As with the rewarded ad, the clicks report bannerData from the load, not extra.
        sdk.showBannerAd("default", "lobby", "extra");
        idle();
        // Each network adds its own banner view to box.
        assertEquals(2, box.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, box.getChildAt(i).getVisibility());
            box.getChildAt(i).performClick();
        }
        idle();
        assertEquals(List.of("Max/1/lobby/bannerData", "admob/1/lobby/bannerData"),
                reports(s, "click", r -> r.get("advertiser") + "/" + r.get("ad_type") + "/" + r.get("ad_place") + "/" + r.get("ad_data")));
        // hideBanner only hides: both views are still children of box afterwards.
        sdk.hideBanner(a);
        assertEquals(View.GONE, box.getChildAt(0).getVisibility());
        assertEquals(View.GONE, box.getChildAt(1).getVisibility());

        // Logs are cleared so the two messages checked below must come from ShowAdDebugger.
        ShadowLog.clear();
        a.ShowAdDebugger();
        idle();
        assertTrue(ShadowLog.getLogsForTag("MobileAds").stream().anyMatch(l -> l.msg.equals("Ad inspector opened")));
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").stream().anyMatch(l -> l.msg.equals("Mediation debugger shown")));
    }

    /** Deprecated AdMob path: AwInSDK.loadAd(sceneId, format)/showAd(sceneId, place) with an AwAdListener. */
    @Test
    public void deprecatedRewardedPath() throws Exception {
        launch("admob");
        PlatformServer s = clearRecords();
        List<String> heard = new ArrayList<>();
        // The proxy records the name of every AwAdListener method called, so the test sees
        // callbacks without writing an implementation.
        AwInSDK.getInstance().setAwAdListener((AwAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AwAdListener.class}, (p, m, args) -> heard.add(m.getName())));
        // Scene 9 is the one fullscreen shows failing to load, so no loadSuccess may arrive.
        AwInSDK.getInstance().loadAd("9", 0);
        idle();
        assertTrue(heard.toString(), !heard.contains("loadSuccess"));
        AwInSDK.getInstance().loadAd("1", 0);
        idle();
        assertTrue(heard.toString(), heard.contains("loadSuccess"));
        // Cleared so the list holds only the show's callbacks, in order.
        heard.clear();
        AwInSDK.getInstance().showAd("1", "chest");
        idle();
        assertEquals(List.of("onVideoStart", "onVideoClosed"), heard);
        // The close report says the reward was earned (status 1); the paid event reaches Firebase.
        assertEquals(List.of("chest/1"), reports(s, "closed", r -> r.get("ad_place") + "/" + r.get("status")));
        assertEquals(List.of("chest"), reports(s, "show", r -> r.get("ad_place")));
        // Exactly one AdMob impression reaches Firebase, matched by AppsFlyer inside revenues.
        assertEquals(1, revenues("admob").size());
    }

    /** The open ad's load-failure branches reach the game from both networks with their message. */
    @Test
    public void loadFailures() throws Exception {
        // Empty appOpenAd blocks replace the configured ones in both networks.
        JSONObject ads = channelAds();
        ads.getJSONObject("admob").put("appOpenAd", new JSONObject());
        ads.getJSONObject("max").put("appOpenAd", new JSONObject());
        PlatformServer.configOverrides.put("channel_ads", ads);
        LauncherActivity a = launch(null);
        a.LoadOpenAd("1");
        a.LoadOpenAd("");
        a.CheckAdLoad("E");
        idle();
        String noConfig = "OnOpenAdLoadFailed(未获取到广告id配置)", noScene = "OnOpenAdLoadFailed(场景id不能为空)";
        // Each load failure arrives once per network, giving pairs, while CheckAdLoad answers
        // once.
        assertEquals(List.of(noConfig, noConfig, noScene, noScene, "OnADCheckCallBack(No/E)"), take());
        // A load made before the ad SDKs finished initialising.
        AdmobManager.isSdkInitialized = AppLovinMaxManager.sdkReady = false;
        // The finally restores both flags even if the call throws, so later tests still see
        // initialised SDKs.
        try {
            a.LoadOpenAd("1");
        } finally {
            AdmobManager.isSdkInitialized = AppLovinMaxManager.sdkReady = true;
        }
        idle();
        assertEquals(List.of("OnOpenAdLoadFailed(广告SDK未初始化成功)", "OnOpenAdLoadFailed(广告SDK未初始化成功)"), take());
    }

    /** A new load that has not answered within its timeout (seconds) tells the game it failed. */
    @Test
    public void loadTimeout() throws Exception {
        // A first load through the game is drained so only the timed-out load's message remains.
        launch("max").LoadRewardedAd("1");
        idle();
        take();
        AwInSDK.getInstance().loadAd(AdType.REWARDED, "2", 1);
        Thread.sleep(1500); // the load's answer waits on the main looper, the timer does not
        // 1.5 s is past the 1 s timeout, and the failure is the only message expected.
        assertEquals(List.of("OnRewardedAdLoadFailed()"), take());
    }

    // Load, check and show the three full-screen formats, then an unknown scene.
    private void fullscreen(LauncherActivity a, String platform, boolean reloadsOpenAd) throws Exception {
        PlatformServer s = clearRecords();
        // Checked before any load, so A is expected to answer No.
        a.CheckAdLoad("A");
        a.LoadRewardedAd("1");
        a.LoadInterstitialAd("1");
        a.LoadOpenAd("1");
        idle();
        a.CheckAdLoad("A");
        a.CheckAdLoad("C");
        a.CheckAdLoad("D");
        // Callbacks are expected in call order: the first check, one answer per load, then the
        // checks made after idle.
        assertEquals(List.of("OnADCheckCallBack(No/A)", "OnRewardedAdLoaded()", "OnInterstitialAdLoaded()", "OnOpenAdLoaded()",
                "OnADCheckCallBack(Ok/A)", "OnADCheckCallBack(Ok/C)", "OnADCheckCallBack(Ok/D)"), take());
        a.ShowRewardAd("1", "chest");
        idle();
        assertEquals(List.of("OnRewardedAdDisplayed()", "OnRewardedAdRewarded()", "OnRewardedAdHidden()"), take());
        a.ShowInterstitialAd("1", "level");
        idle();
        assertEquals(List.of("OnInterstitialAdDisplayed()", "OnInterstitialAdClosed()"), take());
        a.ShowOpenAd("1", "start");
        idle();
        // Kept so the final open-ad show can reuse it with a load callback put in front.
        List<String> open = new ArrayList<>(List.of("OnOpenAdDisplayed()", "OnOpenAdClose()"));
        if (reloadsOpenAd) {
            open.add("OnOpenAdLoaded()");
        }
        assertEquals(open, take());
        a.CheckAdLoad("A");
        a.CheckAdLoad("C");
        // Scene 9 fails for all three formats, each with its own failure message.
        a.LoadRewardedAd("9");
        a.LoadInterstitialAd("9");
        a.LoadOpenAd("9");
        idle();
        assertEquals(List.of("OnADCheckCallBack(No/A)", "OnADCheckCallBack(No/C)", "OnRewardedAdLoadFailed()",
                "_onInterstitialLoadFailedEvent()", "OnOpenAdLoadFailed(服务端未配置该广告id)"), take());

        String advertiser = platform.equals("max") ? "Max" : "admob";
        // Only the first open-ad show is counted here; its report has no ad_place, so
        // String.valueOf yields 3/null.
        assertEquals(List.of("0/chest", "2/level", "3/null"), reports(s, "show", r -> r.get("ad_type") + "/" + r.get("ad_place")));
        assertEquals(List.of("0", "2", "3"), reports(s, "close", r -> r.get("ad_type")));
        // Every adReport record must name the single network under test.
        assertEquals(List.of(advertiser), s.events.stream().filter(r -> "adReport".equals(r.get("endpoint")))
                .map(r -> r.get("advertiser")).distinct().collect(Collectors.toList()));
        // Revenue of each impression reaches Firebase and AppsFlyer; the rewarded show report carries its own.
        List<Double> revenues = revenues(platform);
        assertEquals(3, revenues.size());
        // revenues keeps Firebase order and the rewarded ad was shown first, so index 0 is its
        // impression value, which its show report must carry.
        assertEquals(List.of(String.valueOf(revenues.get(0))), reports(s, "show", r -> "0".equals(r.get("ad_type")) ? r.get("revenue") : null)
                .stream().filter(v -> !"null".equals(v)).collect(Collectors.toList()));
        // Showing an open ad that is not loaded yet loads it, then shows it.
        ads.AppOpenAdManager.appOpenAd = null;
        app.ads.AppOpenAds.appOpenAd = null;
        a.ShowOpenAd("1", "start");
        idle();
        // This time the load callback comes before the display and close.
        open.add(0, "OnOpenAdLoaded()");
        assertEquals(open, take());
    }

    // Load, show, check and hide the banner through the game; click it; leaves CheckBannerHeight's answer unread.
    private View banner(LauncherActivity a, String platform, Supplier<View> view) throws Exception {
        PlatformServer s = clearRecords();
        // Checking B before any load is expected to answer No.
        a.CheckAdLoad("B");
        a.LoadBannerAd("any");
        idle();
        a.CheckAdLoad("B");
        assertEquals(List.of("OnADCheckCallBack(No/B)", "OnBannerAdLoaded()", "OnADCheckCallBack(Ok/B)"), take());
        View v = view.get();
        // A loaded banner stays hidden until ShowBannerAd.
        assertEquals(View.GONE, v.getVisibility());
        a.ShowBannerAd("default", "lobby");
        idle();
        assertEquals(View.VISIBLE, v.getVisibility());
        List<Double> revenues = revenues(platform);
        // Showing the banner yields exactly one impression.
        assertEquals(1, revenues.size());
        v.performClick();
        idle();
        // The show report carries that impression's revenue.
        assertEquals(List.of("1/lobby/" + revenues.get(0)), reports(s, "show", r -> r.get("ad_type") + "/" + r.get("ad_place") + "/" + r.get("revenue")));
        assertEquals(List.of("1/lobby"), reports(s, "click", r -> r.get("ad_type") + "/" + r.get("ad_place")));
        a.HideBannerAd();
        idle();
        assertEquals(View.GONE, v.getVisibility());
        assertEquals(List.of("OnBannerCollapsed()"), take());
        a.CheckBannerHeight();
        return v;
    }

    // network "admob" or "max" keeps only that block of the config's channel_ads; null keeps both.
    private static LauncherActivity launch(String network) throws Exception {
        // retainAll on the key set drops the other network's block from ads itself.
        if (network != null) {
            JSONObject ads = channelAds();
            ads.keySet().retainAll(List.of(network));
            PlatformServer.configOverrides.put("channel_ads", ads);
        }
        // The config only ever switches networks on.
        SdkConfigManager.admobEnabled = SdkConfigManager.maxEnabled = false;
        LauncherActivity a = LauncherRun.launch();
        // Callbacks produced during launch are dropped so tests start from an empty list.
        UnityPlayer.messages.clear();
        return a;
    }

    private static JSONObject channelAds() throws Exception {
        // The bundled config is parsed fresh on each call, so edits to the result touch no other
        // caller.
        return JSON.parseObject(new String(AdsTest.class.getResourceAsStream("/platform/sdk_config.json").readAllBytes(), "UTF-8"))
                .getJSONObject("channel_ads");
    }

    /**
     * Clears the server, Firebase and AppsFlyer records, leaving UnityPlayer.messages to take.
     */
    private static PlatformServer clearRecords() {
        PlatformServer s = LauncherRun.server();
        s.events.clear();
        FirebaseAnalytics.events.clear();
        AppsFlyerLib.events.clear();
        return s;
    }

    // ad_impression values Firebase got, checked against AppsFlyer's af_ad_revenue for the same platform.
    private static List<Double> revenues(String platform) {
        // peek asserts each event names platform; the two lists must then be equal in value and
        // order, and every value positive.
        List<Double> fb, af;
        synchronized (FirebaseAnalytics.events) {
            fb = FirebaseAnalytics.events.stream().filter(b -> "ad_impression".equals(b.getString("event_name")))
                    .peek(b -> assertEquals(platform, b.getString("ad_platform"))).map(b -> b.getDouble("value")).collect(Collectors.toList());
        }
        synchronized (AppsFlyerLib.events) {
            af = AppsFlyerLib.events.stream().filter(e -> "af_ad_revenue".equals(e.get("eventName")))
                    .peek(e -> assertEquals(platform, e.get("af_ad_platform"))).map(e -> (Double) e.get("af_revenue")).collect(Collectors.toList());
        }
        assertEquals(fb, af);
        fb.forEach(v -> assertTrue(v > 0));
        return fb;
    }

    // adReport records of one action_type, mapped and sorted (they arrive over parallel requests).
    private static List<String> reports(PlatformServer s, String action, Function<Map<String, String>, String> f) {
        synchronized (s.events) {
            // String.valueOf after the mapper turns null into "null", so sorting never meets a
            // null.
            return s.events.stream().filter(r -> "adReport".equals(r.get("endpoint")) && action.equals(r.get("action_type")))
                    .map(f).map(String::valueOf).sorted().collect(Collectors.toList());
        }
    }

    private static List<String> take() {
        synchronized (UnityPlayer.messages) {
            // Element 1 of each message becomes the name and element 2 the bracketed argument;
            // reading and clearing under one lock keeps a message added meanwhile from being lost.
            List<String> out = UnityPlayer.messages.stream().map(m -> m[1] + "(" + m[2] + ")").collect(Collectors.toList());
            UnityPlayer.messages.clear();
            return out;
        }
    }

}
