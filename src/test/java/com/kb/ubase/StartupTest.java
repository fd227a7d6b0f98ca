/*
 * Robolectric tests that drive the launcher's start-up against a local PlatformServer and check
 * three things: what reaches the game through UnityPlayer.messages, which dialogs and toasts
 * appear, and what SPUtils stores. Much of the state the tests share is static:
 * UnityPlayer.messages, AdmobManager.isSdkInitialized, SdkConfigManager.configRetryCount, the
 * PlatformServer refusal fields and overrides, and the RxJava scheduler hooks. setUp resets the
 * first group and tearDown the rest, so each test starts clean. Most tests call
 * LauncherRun.launch, may trigger SdkConfigManager.requestSdkConfig again, and call
 * LauncherRun.idle before asserting.
 */
package com.kb.ubase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.AdmobManager;
import app.account.SdkConfigManager;
import app.bridge.ApiClients;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import platform.PlatformServer;

/** 启动：配置拉取、登录、配置错误分支、首次弹窗与 AwInSDK 的生命周期/渠道/退出 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() {
        // Messages left over from an earlier test would otherwise be counted by sent().
        UnityPlayer.messages.clear();
        // Cleared because the tests that look for OnAdInitSuccess expect it after a fresh fetch;
        // two tests clear it again in the middle for the same check.
        AdmobManager.isSdkInitialized = false;
        // The failure tests assert the exact value of this static counter (0 or 1), so it must
        // start at zero.
        SdkConfigManager.configRetryCount = 0;
    }

    @After
    public void tearDown() {
        // These are static on PlatformServer; if left set, the next test's config fetch would be
        // refused or would show consent dialogs.
        PlatformServer.configRefusal = null;
        PlatformServer.configRefusalMsg = null;
        PlatformServer.configOverrides.clear();
        // Removes the trampoline IO scheduler that refused405ShowsMessageAndSchedulesExit
        // installs.
        RxJavaPlugins.reset();
    }

    /**
     * Returns the third element of every UnityPlayer message whose second element equals method,
     * in sending order; an empty list means the method was never sent. The list is read under its
     * own lock because other code may add to it while the loop runs.
     */
    private static List<String> sent(String method) {
        List<String> args = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) if (m[1].equals(method)) args.add(m[2]);
        }
        return args;
    }

    /**
     * Fails the test when no dialog is current, so callers can use the result without a null
     * check.
     */
    private static AlertDialog latestAlert() {
        AlertDialog d = LauncherRun.dialog();
        assertNotNull(d);
        return d;
    }

    private static String message(AlertDialog d) {
        // String.valueOf turns a null message into the text "null" instead of throwing, so a
        // comparison against it fails with a readable message.
        return String.valueOf(shadowOf(d).getMessage());
    }

    @Test
    public void startFetchesConfigLogsInAndGameGetsAccount() throws Exception {
        LauncherActivity activity = LauncherRun.launch();
        List<String> logins = sent("OnLoginSuccess");
        assertEquals(1, logins.size());
        JSONObject account = JSON.parseObject(logins.get(0));
        PlatformServer server = LauncherRun.server();
        // The token sent to the game must map to the same account in the server's token table,
        // which shows the login went through PlatformServer.
        assertEquals(account.getString("account"), server.tokens.get(account.getString("token")));
        assertEquals("LOGIN_GUEST", account.getString("type"));
        // GetLoginResult must return exactly the JSON string that was sent in OnLoginSuccess.
        assertEquals(logins.get(0), LauncherRun.call(activity, "GetLoginResult", List.of()));
        // 配置已应用并保存
        assertNotNull(SPUtils.getSdkConfig());
        // The URL is built from the server's base, so a match shows the fetched config was applied
        // rather than a default.
        assertEquals(server.base + "static/agreement.html", Constants.AGREEMENT_URL);
        // the game hears of init once the config is applied
        List<String> seen = new ArrayList<>();
        AwInSDK.getInstance().setAwInitListener(new AwInitListener() {
            @Override public void initSDKSuccess(String msg) { seen.add(Constants.AGREEMENT_URL); }
            @Override public void initSDKFailed(String msg) { }
        });
        // Cleared first so the listener can only record a URL that this second fetch sets again; a
        // null entry in seen would show it was not set.
        Constants.AGREEMENT_URL = null;
        SdkConfigManager.requestSdkConfig(false, null);
        LauncherRun.idle();
        assertEquals(List.of(server.base + "static/agreement.html"), seen);
    }

    @Test
    public void refused405ShowsMessageAndSchedulesExit() throws Exception {
        LauncherRun.launch();
        // IO work runs inline on the calling thread, so the refusal is handled before the looper
        // idle below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        PlatformServer.configRefusal = 405;
        PlatformServer.configRefusalMsg = "app closed for maintenance";
        ShadowToast.reset();
        // Read before the request because the exit task is expected at exactly now + 3000; idle()
        // runs only tasks that are already due and does not advance the clock.
        long now = SystemClock.uptimeMillis();
        SdkConfigManager.requestSdkConfig(false, null);
        // 只跑当前已到期的任务：3000 ms 后的退出不会执行
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertEquals("app closed for maintenance", ShadowToast.getTextOfLatestToast());
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(now + 3000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
            // A 405 refusal is not retried.
            assertEquals(0, SdkConfigManager.configRetryCount);
        } finally {
            // Drops the pending exit so it cannot fire in a later test that shares the main
            // looper.
            MainLooper.getInstance().removeCallbacksAndMessages(null);
        }
    }

    @Test
    public void configFailureWithoutStoredConfigShowsMessageOrRetriesThenReports() throws Exception {
        // code 4 带消息：弹出该消息，不重试
        PlatformServer.configRefusal = 4;
        PlatformServer.configRefusalMsg = "region not supported";
        // The refusal is set before launch, so the very first fetch fails and no stored config
        // exists yet.
        LauncherRun.launch();
        assertEquals("region not supported", message(latestAlert()));
        assertEquals(0, SdkConfigManager.configRetryCount);
        assertTrue(sent("OnLoginSuccess").isEmpty());
        assertNull(SPUtils.getSdkConfig());
        // 其他错误：重试一次，再失败则报告 aw_game_config_get_fail
        PlatformServer.configRefusal = 1;
        PlatformServer.configRefusalMsg = "server busy";
        ShadowToast.reset();
        SdkConfigManager.requestSdkConfig(false, null);
        LauncherRun.idle();
        assertEquals(ResourceUtil.getString("aw_game_config_get_fail"), message(latestAlert()));
        // The counter stays at 1 after the retry also fails, so the failure alert does not reset
        // it.
        assertEquals(1, SdkConfigManager.configRetryCount);
        // Two toasts, one for each of the two failed attempts.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(sent("OnLoginSuccess").isEmpty());
    }

    @Test
    public void storedConfigIsUsedWhenServerIsDown() throws Exception {
        LauncherRun.launch();
        assertNotNull(SPUtils.getSdkConfig());
        UnityPlayer.messages.clear();
        AdmobManager.isSdkInitialized = false;
        int closed;
        // Binding to port 0 gets a free port from the OS; once the socket is closed, that port
        // refuses connections.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String base = ApiClients.baseUrl;
        ApiClients.baseUrl = "http://127.0.0.1:" + closed + "/";
        // service is nulled with each baseUrl change, here and in finally, so the request uses a
        // client for the current address and does not reuse one built for the other.
        ApiClients.service = null;
        try {
            SdkConfigManager.requestSdkConfig(false, null);
        } finally {
            // 请求已绑定到关闭的端口；之后的接口照常用服务器
            ApiClients.baseUrl = base;
            ApiClients.service = null;
        }
        LauncherRun.idle();
        // 本地配置生效并继续启动：广告初始化，游戏再次登录，不弹错误框
        assertFalse(sent("OnAdInitSuccess").isEmpty());
        // Exactly one login, because messages were cleared after the first launch.
        assertEquals(1, sent("OnLoginSuccess").size());
        assertEquals(0, SdkConfigManager.configRetryCount);
        // With a stored config, a fetch error must not raise the failure alert.
        assertNull(LauncherRun.dialog());
    }

    @Test
    public void firstStartDialogsWaitForConsent() throws Exception {
        // Both flags are forced on in the served config: the first start shows the privacy dialog
        // and the next fetch shows the authorization dialog.
        PlatformServer.configOverrides.put("is_privacy_modal", 1);
        PlatformServer.configOverrides.put("is_vietnam_audit", 1);
        LauncherRun.launch();
        AlertDialog privacy = latestAlert();
        assertTrue(message(privacy).contains(Constants.AGREEMENT_URL));
        // Until the privacy dialog is accepted, no config is saved and ads are not started.
        assertNull(SPUtils.getSdkConfig());
        assertTrue(sent("OnAdInitSuccess").isEmpty());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LauncherRun.idle();
        assertTrue(SPUtils.getHavePrivacyShow());
        assertNotNull(SPUtils.getSdkConfig());
        assertFalse(sent("OnAdInitSuccess").isEmpty());
        // 下一次拉取配置：东南亚授权弹窗，同意后继续
        UnityPlayer.messages.clear();
        AdmobManager.isSdkInitialized = false;
        SdkConfigManager.requestSdkConfig(false, null);
        LauncherRun.idle();
        AlertDialog auth = latestAlert();
        // A new dialog object, not the privacy dialog that is still current.
        assertTrue(auth != privacy);
        assertTrue(sent("OnAdInitSuccess").isEmpty());
        auth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LauncherRun.idle();
        assertTrue(SPUtils.getHaveAuthShow());
        assertFalse(sent("OnAdInitSuccess").isEmpty());
        // 都同意过后不再弹窗
        SdkConfigManager.requestSdkConfig(false, null);
        LauncherRun.idle();
        assertNull(LauncherRun.dialog());
    }

    @Test
    public void lifecycleCallsReachTheSdk() throws Exception {
        // Only starts the server, so this test can drive the activity lifecycle itself through the
        // controller.
        LauncherRun.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("push_id", "p-42");
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, launch);
        List<RemoteMessage> pushes = new ArrayList<>();
        controller.create();
        // Set after create(); the assertions below expect the push made from the launch intent's
        // push_id extra to arrive after this point, and only once.
        AwInSDK.getInstance().setMessageReceivedListener(pushes::add);
        controller.start().postCreate(null).resume().visible();
        LauncherRun.idle();
        assertEquals(1, pushes.size());
        assertEquals("p-42", pushes.get(0).bundle.getString("push_id"));
        assertEquals(1, sent("OnLoginSuccess").size());
        // 暂停收起加载框，重新获得焦点时恢复
        ProgressDialogUtil.getInstance().show();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        controller.pause();
        assertFalse(progress.isShowing());
        // Set to false first so the assertion below proves that windowFocusChanged(true) sets it.
        Constants.IS_WINDOW_FOCUS_CHANGED = false;
        controller.resume().windowFocusChanged(true);
        assertEquals(1, pushes.size()); // the launch extras are handed on once
        assertTrue(Constants.IS_WINDOW_FOCUS_CHANGED);
        assertTrue(progress.isShowing());
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        // A second full cycle ends in destroy, after which the loading dialog must be dismissed.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        LauncherRun.idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void channelEmulatorAndExitGame() throws Exception {
        LauncherActivity activity = LauncherRun.launch();
        AwInSDK sdk = AwInSDK.getInstance();
        assertEquals("1001", sdk.getChannelId());
        assertEquals("google", sdk.getChannelType());
        // The Robolectric device is expected to count as an emulator.
        assertTrue(sdk.isEmulator(activity));
        // A one-element array lets the lambdas increment a count that they capture as effectively
        // final.
        int[] exits = {0};
        sdk.exitGame(activity, () -> exits[0]++);
        LauncherRun.idle();
        // The negative button cancels, so the exit callback must not run.
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        LauncherRun.idle();
        assertEquals(0, exits[0]);
        sdk.exitGame(activity, () -> exits[0]++);
        LauncherRun.idle();
        AlertDialog ask = latestAlert();
        // The positive button confirms: the callback runs once and the dialog closes.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LauncherRun.idle();
        assertEquals(1, exits[0]);
        assertFalse(ask.isShowing());
    }
}
