/*
 * Checks the SDK's reporting paths after a real launch of LauncherActivity. These paths cover game
 * events sent to the platform, ThinkingData properties and events, role reports, vibration,
 * attribution start-up, push and AIHelp. Each test launches through LauncherRun and snapshots the
 * platform's record count. It then acts and runs idle() so HTTP calls and main-looper work finish,
 * and reads only newer records through sent(). The libraries' static recording fields keep state
 * between tests, so tests compare against sizes taken before acting, or restore what they changed
 * in finally blocks and tearDown.
 */
package com.kb.ubase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;


import app.account.AdjustState;
import app.account.ThinkingState;
import app.support.AiHelpClient;
import app.tracking.ConversionListener;
import app.tracking.DeepLinkHandler;
import app.tracking.EventReporter;

import cn.thinkingdata.analytics.TDAnalytics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AiHelpUserData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    // switches a test turns off, as the launch left them (restored after)
    private boolean[] saved;

    @Before
    public void setUp() {
        // The Unity message list is static; clearing it first keeps one test's messages out of the
        // next.
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        // Only the test that switches ThinkingData and AIHelp off fills saved, so every other test
        // skips this restore.
        if (saved != null) {
            ThinkingState.unavailable = saved[0];
            AiHelpClient.imported = saved[1];
            AiHelpClient.enabled = saved[2];
        }
        // Dropping the override after every test makes later launches get the default config
        // again; removing an absent key does nothing.
        PlatformServer.configOverrides.remove("is_role_report");
    }

    /** The platform's records of one endpoint, from index from on. */
    private static List<Map<String, String>> sent(String endpoint, int from) {
        List<Map<String, String>> all = LauncherRun.server().events;
        // The copy is made under the list's own lock, and collect() returns a new list, so callers
        // read it after the lock is released.
        synchronized (all) {
            // subList(from, size) skips records older than the caller's snapshot: with from = 5
            // and 7 records, only the last 2 are filtered by endpoint. A from beyond the size
            // throws.
            return all.subList(from, all.size()).stream().filter(e -> endpoint.equals(e.get("endpoint"))).collect(Collectors.toList());
        }
    }

    private static List<String> stored() {
        return SPUtils.getEventData().stream().map(e -> e.event).collect(Collectors.toList());
    }

    @Test
    public void recordReachesPlatformWithStoredEvents() throws Exception {
        LauncherActivity a = LauncherRun.launch();
        AwInSDK.getInstance().reportPreInitData("pre_init", new HashMap<>(Map.of("step", "splash")));
        assertTrue(stored().containsAll(List.of("app_register", "pre_init")));
        // Snapshot of the record count, so sent() below sees only what this Record call caused.
        int from = LauncherRun.server().events.size();
        // The properties arrive as a JSON string; the asserts expect time, regTime and lv
        // unchanged in one eventReport together with the stored events.
        a.Record("entersvr", "{\"time\":1700000000,\"regTime\":1690000000,\"lv\":3}");
        LauncherRun.idle();
        List<Map<String, String>> reports = sent("eventReport", from);
        assertEquals(1, reports.size());
        Map<String, JSONObject> byName = new HashMap<>();
        // The events field is a JSON array of {event, properties} objects; indexing by name makes
        // the checks independent of order in the batch.
        for (Object o : JSON.parseArray(reports.get(0).get("events"))) {
            byName.put(((JSONObject) o).getString("event"), ((JSONObject) o).getJSONObject("properties"));
        }
        // the stored events (app_*, pre-init) go with it, and the store is emptied
        assertTrue(byName.containsKey("app_register"));
        assertEquals("splash", byName.get("pre_init").getString("step"));
        JSONObject props = byName.get("entersvr");
        assertEquals(1700000000L, props.getLongValue("time"));
        assertEquals(1690000000L, props.getLongValue("regTime"));
        assertEquals(3, props.getIntValue("lv"));
        assertTrue(stored().isEmpty());
        // The value must be a Long object: an Integer 1700000000 would not equal
        // Long.valueOf(1700000000L).
        assertTrue(AppsFlyerLib.events.stream().anyMatch(e -> "entersvr".equals(e.get("eventName"))
                && Long.valueOf(1700000000L).equals(e.get("time"))));
        // JSON that yields no map is dropped, also for the events whose times are converted
        int before = LauncherRun.server().events.size();
        a.Record("tutorial", "");
        a.Record("entersvr", "{bad");
        LauncherRun.idle();
        // Comparing the whole record count, not only eventReport entries, shows that neither call
        // reached the platform at all.
        assertEquals(before, LauncherRun.server().events.size());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void thinkingDataPropertiesOperationsAndIds() throws Exception {
        LauncherActivity a = LauncherRun.launch();
        AwInSDK sdk = AwInSDK.getInstance();
        // Common properties become super properties, which are also merged into tracked events
        // (checked on ev_td below).
        a.SetCommonPropAction("{\"ev_server\":\"s7\"}");
        assertEquals("s7", TDAnalytics.superProperties.get("ev_server"));
        // The asserts require: ev_a keeps "one" after the 3 call, the two 4 calls sum ev_n to 7 (5
        // + 2), ev_b is absent after the 5 call, the 7 call keeps x twice and the 8 call keeps y
        // once.
        sdk.eventReportToTDAttribute(1, Map.of("ev_a", "one"));
        sdk.eventReportToTDAttribute(3, Map.of("ev_a", "two", "ev_b", "b"));
        sdk.eventReportToTDAttribute(4, Map.of("ev_n", 5));
        sdk.eventReportToTDAttribute(4, Map.of("ev_n", 2));
        sdk.eventReportToTDAttribute(5, Map.of("ev_b", ""));
        sdk.eventReportToTDAttribute(7, Map.of("ev_l", List.of("x", "x")));
        sdk.eventReportToTDAttribute(8, Map.of("ev_u", List.of("y", "y")));
        Map<String, Object> user = TDAnalytics.userProperties;
        assertEquals("one", user.get("ev_a"));
        assertFalse(user.containsKey("ev_b"));
        assertEquals(7.0, ((Number) user.get("ev_n")).doubleValue(), 0);
        assertEquals(List.of("x", "x"), user.get("ev_l"));
        assertEquals(List.of("y"), user.get("ev_u"));
        // The call with 6 and an empty map must leave no user property at all.
        sdk.eventReportToTDAttribute(6, Map.of());
        assertTrue(user.isEmpty());

        sdk.platformEventReportToTD("ev_td", Map.of("k", 1));
        // TDAnalytics.events holds org.json objects, with the name under #event_name and the
        // payload under properties.
        org.json.JSONObject last = TDAnalytics.events.get(TDAnalytics.events.size() - 1);
        assertEquals("ev_td", last.getString("#event_name"));
        assertEquals(1, last.getJSONObject("properties").getInt("k"));
        assertEquals("s7", last.getJSONObject("properties").getString("ev_server"));
        sdk.platformEventReportToTD("ev_empty", new HashMap<>());
        assertEquals("ev_empty", TDAnalytics.events.get(TDAnalytics.events.size() - 1).getString("#event_name"));

        assertNotNull(a.GetDistinctId());
        assertEquals(TDAnalytics.getDistinctId(), a.GetDistinctId());
        assertEquals(TDAnalytics.getDeviceId(), a.GetDeviceId());

        // country: AppLovin's once it is initialised, else the locale's
        Field f = AppLovinSdk.class.getDeclaredField("instance");
        f.setAccessible(true);
        Object initialised = f.get(null);
        assertTrue(((AppLovinSdk) initialised).isInitialized());
        // The fr-rFR qualifiers set the device locale, whose country is FR.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        try {
            f.set(null, null);
            assertEquals("FR", a.GetCountryCode());
        } finally {
            // Restored in finally so later calls and tests see the initialised instance even if
            // the assert above fails.
            f.set(null, initialised);
        }
        String country = ((AppLovinSdk) initialised).getConfiguration().getCountryCode();
        // The AppLovin country must differ from FR, or the last assert could not tell the two
        // sources apart.
        assertFalse("FR".equals(country));
        assertEquals(country, a.GetCountryCode());
    }

    @Test
    public void gameReportBlanksRoleWhenConfigSaysNoRoleReport() throws Exception {
        LauncherRun.launch();
        int from = LauncherRun.server().events.size();
        GameReportData data = new GameReportData();
        data.serverId = "s1"; data.roleId = "r9"; data.level = 12;
        AwInSDK.getInstance().gameReport(data);
        LauncherRun.idle();
        Map<String, String> role = sent("roleReport", from).get(0);
        assertEquals("s1", role.get("serverId"));
        assertEquals("r9", role.get("roleId"));
        assertEquals("12", role.get("level"));

        // A second launch follows so the SDK fetches a config carrying this override.
        PlatformServer.configOverrides.put("is_role_report", 0);
        LauncherRun.launch();
        from = LauncherRun.server().events.size();
        AwInSDK.getInstance().gameReport(data);
        LauncherRun.idle();
        role = sent("roleReport", from).get(0);
        // getOrDefault treats a missing field and an empty one alike, so either form of blanking
        // passes.
        assertEquals("", role.getOrDefault("serverId", ""));
        assertEquals("", role.getOrDefault("roleId", ""));
        assertEquals("12", role.get("level"));
        // The same GameReportData object is reused; the SDK must have blanked serverId on the
        // caller's object itself, not only in the request.
        assertEquals("", data.serverId);
    }

    @Test
    public void unityVibrateVibratesAndSurvivesBadAmplitude() throws Exception {
        LauncherActivity a = LauncherRun.launch();
        Vibrator v = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        a.unityVibrate(300, 128);
        assertTrue(shadowOf(v).isVibrating());
        assertEquals(300, shadowOf(v).getMilliseconds());
        a.unityVibrate(500, 0); // amplitude 0 is refused by VibrationEffect: caught, no vibration
        // The duration still reads 300, so the refused call never reached the vibrator.
        assertEquals(300, shadowOf(v).getMilliseconds());
    }

    @Test
    public void attributionStartsFromConfig() throws Exception {
        // Start-up state is static and earlier launches set it; resetting it lets this launch
        // initialise AppsFlyer and Adjust from scratch.
        EventReporter.appsFlyerInitialized = false;
        EventReporter.appsFlyerDisabled = false;
        AppsFlyerLib.devKey = null;
        AppsFlyerLib.events.clear();
        AdjustState.appToken = null;
        LogTool.isDebug = true;
        LauncherRun.server();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://avenger.onelink.me/aB1c?deep_link_value="
                + "Cross-promotion&deep_link_sub1=ch1&deep_link_sub2=evt&deep_link_sub4=42"));
        // A VIEW intent whose path segment aB1c is the expected OneLink id and whose query holds
        // the deep-link fields.
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class, link).setup().get();
        LauncherRun.idle();
        assertEquals("af_dev_key_10001", AppsFlyerLib.devKey);
        assertTrue(AppsFlyerLib.started);
        assertTrue(AppsFlyerLib.conversionListener instanceof ConversionListener);
        assertTrue(AppsFlyerLib.deepLinkListener instanceof DeepLinkHandler);
        assertEquals("aB1c", AppsFlyerLib.oneLinkId);
        assertTrue(AppsFlyerLib.events.stream().anyMatch(e -> "bootstrap".equals(e.get("eventName"))));
        // the deep-link listener handled the launch link
        assertEquals("evt&42&ch1", a.getSharedPreferences("aw_sdk", 0).getString("aw_sdk_sp_af_cross-promotion", null));
        assertTrue(stored().contains("app_cross-promotion"));
        // a Cross-promotion conversion without sub4 and sub5 is still remembered
        AppsFlyerLib.conversionListener.onConversionDataSuccess(new HashMap<>(Map.of("deep_link_value", "Cross-promotion",
                "deep_link_sub1", "ch2", "deep_link_sub2", "evt2")));
        // The missing sub4 shows up as the text "null", giving "evt2&null&ch2", and the newer
        // conversion overwrites the earlier value.
        assertEquals("evt2&null&ch2", a.getSharedPreferences("aw_sdk", 0).getString("aw_sdk_sp_af_cross-promotion", null));
        // Adjust: tokens from the config, bootstrap at start, registration for the new user
        assertEquals("adj10001tok", AdjustState.appToken);
        assertEquals("abc002", AdjustState.reg);
        assertTrue(AdjustState.dcEnabled);
        List<String> logs = new ArrayList<>();
        // Adjust events are checked only through AwInSDK log lines; LogTool.isDebug was switched
        // on before the launch that writes them.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("AwInSDK")) logs.add(i.msg);
        assertTrue(logs.contains("Adjust event: abc001"));
        assertTrue(logs.contains("Adjust event: abc002"));
    }

    @Test
    public void pushTokenReportedAndMessagesHandedOn() throws Exception {
        LauncherActivity a = LauncherRun.launch();
        String token = Constants.FIREBASE_TOKEN;
        assertNotNull(token);
        // Searched from index 0 because the token report happens during launch, before any
        // snapshot.
        assertTrue(sent("pushToken", 0).stream().anyMatch(e -> token.equals(e.get("push_token"))));

        int from = LauncherRun.server().events.size();
        AwInSDK.getInstance().pushNotification("{\"title\":\"hi\"}", "e1");
        LauncherRun.idle();
        Map<String, String> push = sent("pushNotification", from).get(0);
        assertEquals(token, push.get("push_token"));
        assertEquals("{\"title\":\"hi\"}", push.get("data"));
        assertEquals("e1", push.get("ext"));
        // no token yet: nothing is sent
        Constants.FIREBASE_TOKEN = "";
        try {
            from = LauncherRun.server().events.size();
            AwInSDK.getInstance().pushNotification("x", "y");
            LauncherRun.idle();
            assertTrue(sent("pushNotification", from).isEmpty());
        } finally {
            Constants.FIREBASE_TOKEN = token;
        }

        List<RemoteMessage> got = new ArrayList<>();
        AwInSDK.getInstance().setMessageReceivedListener(got::add);
        // onResume is called directly; the listener must get exactly one RemoteMessage whose
        // bundle holds the intent's extras.
        a.setIntent(new Intent().putExtra("msg_id", "m42"));
        a.onResume();
        assertEquals(1, got.size());
        assertEquals("m42", got.get(0).bundle.getString("msg_id"));
    }

    @Test
    public void aiHelpUserInfoSupportAndUnreadCount() throws Exception {
        LauncherRun.launch();
        AwInSDK sdk = AwInSDK.getInstance();
        String account = SPUtils.getUserInfo().account;
        AiHelpUserData u = new AiHelpUserData();
        u.serverId = "s1"; u.roleId = "r9"; u.nickName = "Bob"; u.userTag = "vip"; u.customJson = "{\"a\":1}";
        sdk.updateAiHelperUserInfo(u);
        UserConfig c = AIHelpSupport.userConfig;
        assertEquals(account, c.userId);
        // serverId, roleId and nickName are joined with hyphens: s1, r9 and Bob give "s1-r9-Bob".
        assertEquals("s1-r9-Bob", c.userName);
        assertEquals("vip", c.userTags);
        assertEquals("s1", c.serverId);
        assertEquals("{\"a\":1}", c.customData);

        // Messages are keyed by the user id set above, the stored account; two entries must yield
        // a count of 2.
        AIHelpSupport.messages.put(account, new ArrayList<>(List.of("hello", "again")));
        List<Integer> counts = new ArrayList<>();
        sdk.AIHelpFetchUnreadMessageCount(counts::add);
        LauncherRun.idle();
        assertEquals(List.of(2), counts);

        sdk.showAIHelper("E1");
        ApiConfig shown = AIHelpSupport.shown.get(AIHelpSupport.shown.size() - 1);
        assertEquals("E1", shown.entranceId);
        assertNull(shown.welcomeMessage);
        sdk.showAIHelper("E2", "Hi there");
        shown = AIHelpSupport.shown.get(AIHelpSupport.shown.size() - 1);
        assertEquals("E2", shown.entranceId);
        assertEquals("Hi there", shown.welcomeMessage);
    }

    @Test
    public void thinkingDataAndAiHelpOffDoNothing() throws Exception {
        LauncherActivity a = LauncherRun.launch();
        AwInSDK sdk = AwInSDK.getInstance();
        // Captured before the switches change so tearDown can restore them even if an assert
        // fails.
        saved = new boolean[]{ThinkingState.unavailable, AiHelpClient.imported, AiHelpClient.enabled};
        // With ThinkingData unavailable, none of the three calls below may touch super properties,
        // user properties or events.
        ThinkingState.unavailable = true;
        int tdEvents = TDAnalytics.events.size();
        a.SetCommonPropAction("{\"ev_off\":\"x\"}");
        sdk.eventReportToTDAttribute(1, Map.of("ev_off", "x"));
        sdk.platformEventReportToTD("ev_off", Map.of("k", 1));
        assertFalse(TDAnalytics.superProperties.containsKey("ev_off"));
        assertFalse(TDAnalytics.userProperties.containsKey("ev_off"));
        assertEquals(tdEvents, TDAnalytics.events.size());

        AiHelpUserData u = new AiHelpUserData();
        u.nickName = "Off";
        // AIHelp not imported (even though set up), then imported but not enabled
        for (boolean imported : new boolean[]{false, true}) {
            AiHelpClient.imported = imported;
            AiHelpClient.enabled = !imported;
            // assertSame below demands the very same UserConfig object, so any replacement shows
            // even if equal in content.
            UserConfig before = AIHelpSupport.userConfig;
            int shown = AIHelpSupport.shown.size();
            List<Integer> counts = new ArrayList<>();
            sdk.updateAiHelperUserInfo(u);
            sdk.showAIHelper("E1");
            sdk.showAIHelper("E2", "msg");
            sdk.AIHelpFetchUnreadMessageCount(counts::add);
            assertEquals(List.of(0), counts); // at once
            LauncherRun.idle();
            // Still a single 0 after idle(): no late second answer arrives.
            assertEquals(List.of(0), counts);
            assertSame(before, AIHelpSupport.userConfig);
            assertEquals(shown, AIHelpSupport.shown.size());
        }
    }
}
