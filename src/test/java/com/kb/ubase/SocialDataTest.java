/*
 * Exercises the SDK's game-data, command, Facebook, invite, cross-promotion and review calls
 * against the launcher's platform server and the recording ShareDialog, AppsFlyerLib and
 * ReviewManager classes. setUp launches the activity, registers a share callback that writes into
 * got, and drains activities started during launch so later getNextStartedActivity checks see only
 * this test's intents. Most calls answer after idle(), and listeners append to got, so each test
 * reads its answers by index in call order. tearDown resets the static cancel flag and the SDK
 * callbacks that tests replace.
 */
package com.kb.ubase;

import static com.kb.ubase.LauncherRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.facebook.share.widget.ShareDialog;
import com.google.android.play.core.review.ReviewManager;
import com.unity3d.player.UnityPlayer;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.callback.CrossPromotionCallback;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.SPUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.tracking.InviteShareHelper;
import platform.PlatformServer;

/** Game data (exchange, config, user data, exeCmd), Facebook share/friends/service, invite, cross-promotion, review. */
@RunWith(RobolectricTestRunner.class)
public class SocialDataTest {
    /**
     * Every callback answer of a test, in arrival order; share results start with "shared " or
     * "share error ".
     */
    private final List<String> got = new ArrayList<>();
    private LauncherActivity activity;
    private AwInSDK sdk;

    @Before
    public void setUp() throws Exception {
        UnityPlayer.messages.clear();
        // ShareDialog.shared is static and records each content shared; cleared so indexes start
        // at 0.
        ShareDialog.shared.clear();
        activity = LauncherRun.launch();
        sdk = AwInSDK.getInstance();
        sdk.setFacebookShareCallback(new FacebookShareCallback() {
            @Override public void onFacebookShareSuccess(String postId) { got.add("shared " + postId); }
            @Override public void onFacebookShareError(String msg) { got.add("share error " + msg); }
        });
        // The loop body is empty because each call itself removes one started intent; it ends when
        // none is left.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        ShareDialog.testCancel = false;
        // The SDK is a singleton, so callbacks left set would reach the next test's lists.
        sdk.setFacebookShareCallback(null);
        sdk.setFacebookFriendsCallback(null);
        sdk.setReviewListener(null);
    }

    private static String uid() {
        // Nanosecond time in base 36 gives short ids that differ between calls, keeping props and
        // keys unique on the shared server.
        return Long.toString(System.nanoTime(), 36);
    }

    /**
     * Registering the Facebook package switches the SDK from its no-app paths (toast, web page) to
     * the app ones.
     */
    private void installFacebook() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Keeps overwriting, so it returns the argument of the last message to that method, or null if
     * none.
     */
    private String lastMessage(String method) {
        String arg = null;
        for (String[] m : UnityPlayer.messages) if (m[1].equals(method)) arg = m[2];
        return arg;
    }

    /**
     * Returns the properties of the last stored event with that name, or null if none was stored.
     */
    private JSONObject storedEvent(String name) {
        JSONObject found = null;
        for (EventData.EventsBean e : SPUtils.getEventData()) if (name.equals(e.event)) found = new JSONObject(e.properties);
        return found;
    }

    @Test
    public void exchangeGamePropAnswersTheGameWithThePlatformResult() throws Exception {
        String prop = "prop_" + uid();
        // The game entry point has no ext and is answered with an empty one; the three-argument
        // SDK call below passes its ext through.
        activity.ExchangeGameProp(prop);
        idle();
        JSONObject answer = JSON.parseObject(lastMessage("OnExchangeGamePropCallback"));
        assertEquals(prop, answer.getString("prop_id"));
        assertEquals("", answer.getString("ext"));
        // The server keeps exchanged props per account, so the prop must be listed under the
        // logged-in account.
        assertTrue(LauncherRun.server().exchanged.get(SPUtils.getUserInfo().account).contains(prop));
        sdk.exchangeGameProp(prop + "b", "gift", got::add);
        idle();
        JSONObject three = JSON.parseObject(got.get(0));
        assertEquals(prop + "b", three.getString("prop_id"));
        assertEquals("gift", three.getString("ext"));
    }

    @Test
    public void savedGameConfigAndUserDataComeBack() throws Exception {
        // The value holds quotes to check it survives JSON encoding both ways; data is itself a
        // JSON document.
        String key = "lvl_" + uid(), value = "he said \"" + uid() + "\"", data = "{\"coins\":" + System.nanoTime() + "}";
        sdk.saveGameConfigData(key, value, got::add);
        idle();
        assertEquals(value, JSON.parseObject(got.get(0)).getString("value"));
        sdk.getGameConfigData(key, got::add);
        idle();
        assertEquals(value, got.get(1));
        sdk.saveUserGameData(data, got::add);
        idle();
        // The save answer reports the stored size, which equals the character count of this ASCII
        // data.
        assertEquals(data.length(), JSON.parseObject(got.get(2)).getIntValue("size"));
        sdk.getUserGameData(got::add);
        idle();
        assertEquals(data, got.get(3));
    }

    @Test
    public void exeCmdAnswersOnSuccessOrOnFail() throws Exception {
        ExeCmdListener listener = new ExeCmdListener() {
            @Override public void onSuccess(String cmd, String data) { got.add(cmd + " ok " + data); }
            @Override public void onFail(String cmd, int code, String msg) { got.add(cmd + " fail " + code + " " + msg); }
        };
        sdk.exeCmd("echo", "{\"n\":7}", listener);
        idle();
        assertTrue(got.get(0), got.get(0).startsWith("echo ok "));
        // substring(8) skips the eight-character "echo ok " prefix; the echo reply wraps the sent
        // object under data.
        assertEquals(7, JSON.parseObject(got.get(0).substring(8)).getJSONObject("data").getIntValue("n"));
        sdk.exeCmd("nope", "{}", listener);
        idle();
        // An unknown command fails with code 4 and a message naming the command.
        assertEquals("nope fail 4 unknown cmd nope", got.get(1));
    }

    @Test
    public void facebookSharesReachTheShareCallback() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // Links are shared even without the Facebook app installed; image shares need it.
        sdk.shareFacebookUrl("https://game.example/p/1");
        idle();
        assertEquals("ShareLinkContent{https://game.example/p/1}", ShareDialog.shared.get(0).toString());
        assertTrue(got.get(0).startsWith("shared "));
        sdk.shareFacebookImage(bitmap); // no Facebook app: a toast only
        idle();
        // The refused image share recorded no content and sent no callback.
        assertEquals(1, ShareDialog.shared.size());
        assertEquals("Facebook not installed", ShadowToast.getTextOfLatestToast());
        installFacebook();
        sdk.shareFacebookImage(bitmap);
        idle();
        sdk.shareFacebookImageUrl("https://game.example/i.png");
        idle();
        assertEquals("SharePhotoContent[SharePhoto{bitmap 4x3}]", ShareDialog.shared.get(1).toString());
        assertEquals("SharePhotoContent[SharePhoto{https://game.example/i.png}]", ShareDialog.shared.get(2).toString());
        // Empty URLs and a null bitmap are ignored: no content is recorded and no callback comes,
        // so the counts stay at 3.
        sdk.shareFacebookUrl("");
        sdk.shareFacebookImageUrl("");
        sdk.shareFacebookImage(null);
        idle();
        assertEquals(3, ShareDialog.shared.size());
        assertEquals(3, got.size());
        assertTrue(got.toString(), got.stream().allMatch(s -> s.startsWith("shared ")));
        // testCancel makes the dialog report a cancel, delivered as a share error with the text
        // Cancel.
        ShareDialog.testCancel = true;
        sdk.shareFacebookUrl("https://game.example/p/2");
        idle();
        assertEquals("share error Cancel", got.get(3));
    }

    @Test
    public void facebookFriendsAndServicePage() throws Exception {
        PlatformServer server = LauncherRun.server();
        String friend = "fb" + uid();
        // Seeds another account bound to Facebook; the friends list must show it under its
        // Facebook nickname, not its own.
        server.accounts.put(friend, new JSONObject().fluentPut("account", friend).fluentPut("nickname", "Pal")
                .fluentPut("binds", new JSONObject().fluentPut("facebook",
                        new JSONObject().fluentPut("session_id", "sid" + friend).fluentPut("nickname", "facebook_pal"))));
        sdk.setFacebookFriendsCallback(got::add);
        sdk.getFacebookFriends();
        idle();
        JSONArray friends = JSON.parseArray(got.get(0));
        assertTrue(got.get(0), friends.stream().anyMatch(f -> friend.equals(((JSONObject) f).getString("account"))
                && "facebook_pal".equals(((JSONObject) f).getString("nickname"))));
        String own = SPUtils.getUserInfo().account;
        // The caller's own account is never among its friends.
        assertTrue(friends.stream().noneMatch(f -> own.equals(((JSONObject) f).getString("account"))));
        String page = server.base + "static/kefu_fb.html";
        sdk.openFacebookService();
        assertEquals(Uri.parse(page), shadowOf(activity).getNextStartedActivity().getData());
        installFacebook();
        sdk.openFacebookService();
        assertEquals(Uri.parse("fb://facewebmodal/f?href=" + page), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void userInviteSharesTheInviteLinkAndStoresTheEvent() throws Exception {
        String title = "Join " + uid();
        sdk.user_Invite(title);
        idle();
        JSONObject event = storedEvent("app_share_link");
        // The stored event records success and the generated link, whose query carries the invite
        // marker, the title twice and the inviter's account.
        assertEquals("success", event.getString("import_type"));
        Uri link = Uri.parse(event.getString("link"));
        assertEquals("invite", link.getQueryParameter("deep_link_value"));
        assertEquals(title, link.getQueryParameter("deep_link_sub1"));
        assertEquals(title, link.getQueryParameter("af_og_title"));
        assertEquals(SPUtils.getUserInfo().account, link.getQueryParameter("deep_link_sub2"));
        assertEquals("ShareLinkContent{" + link + "}", ShareDialog.shared.get(0).toString());
        assertTrue(got.toString(), got.get(0).startsWith("shared "));

        // a second share whose link has not come back when its 20-second check runs: the check reports it
        timeoutChecks();
        // The first share's pending check has been run and dropped, so the queue and got now hold
        // only what the next share produces.
        got.clear();
        ShareInfoBean info = new ShareInfoBean();
        info.data = new ShareInfoBean.DataBean();
        InviteShareHelper.shareInviteLink("again", info);
        timeoutChecks();
        assertEquals(List.of("share error AF Share Timeout"), got);
        // Lets the second share's remaining work finish before the next case.
        idle();
        // link generation fails: one error, the loading dialog closed, the check stays silent
        got.clear();
        String template = AppsFlyerLib.oneLinkId;
        // A null OneLink template id makes link generation fail; restored in finally because the
        // field is static.
        AppsFlyerLib.oneLinkId = null;
        try {
            sdk.user_Invite(title);
            idle();
        } finally {
            AppsFlyerLib.oneLinkId = template;
        }
        // A failed link closes the loading dialog instead of leaving it up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        timeoutChecks();
        assertEquals(List.of("share error OneLink template id is not set"), got);
    }

    // Runs now the checks that the invite and cross-promotion calls scheduled for 20 seconds later.
    private static void timeoutChecks() {
        // Copies then clears the scheduled executor's queue before running, so delays are ignored,
        // tasks the checks schedule are not run in this pass, and the queue is empty afterwards.
        BlockingQueue<Runnable> queue = ((ScheduledThreadPoolExecutor) AppExecutors.getInstance().scheduledExecutor()).getQueue();
        List<Runnable> due = new ArrayList<>(queue);
        queue.clear();
        due.forEach(Runnable::run);
    }

    @Test
    public void crossPromotionOpensTheLinkOrFails() throws Exception {
        List<String> result = new ArrayList<>();
        CrossPromotionCallback callback = new CrossPromotionCallback() {
            @Override public void onSuccess() { result.add("ok"); }
            @Override public void onFail(String msg) { result.add("fail " + msg); }
        };
        // Idling first lets the link open; the 20-second check run afterwards must not add a
        // second result.
        sdk.crossPromotion("20002", "Other Game", "menu", callback);
        idle();
        timeoutChecks();
        assertEquals(List.of("ok"), result);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Uri link = opened.getData();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The path is "/" plus the first four hex digits of the MD5 of "20002:10001", recomputed
        // here by md5().
        assertEquals("/" + md5("20002:10001").substring(0, 4), link.getPath()); // the platform's template
        assertEquals("Cross-promotion", link.getQueryParameter("deep_link_value"));
        assertFalse(link.getQueryParameter("deep_link_sub3").isEmpty()); // the advertising id
        assertEquals("10001", link.getQueryParameter("deep_link_sub4"));
        assertEquals(SPUtils.getUserInfo().account, link.getQueryParameter("deep_link_sub2"));
        // An empty target app id fails at once and opens nothing.
        sdk.crossPromotion("", "Other Game", "menu", callback);
        idle();
        assertEquals(List.of("ok", "fail missing import_app_id"), result);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reviewFlowAfterLogin() throws Exception {
        int shown = ReviewManager.flowsShown;
        sdk.setReviewListener(new ReviewListener() {
            @Override public void onSuccess() { got.add("ok"); }
            @Override public void onFail(String msg) { got.add("fail " + msg); }
        });
        sdk.reviewInit();
        idle();
        // reviewInit only prepares; no flow is shown yet.
        assertEquals(shown, ReviewManager.flowsShown);
        sdk.reviewStart(activity);
        idle();
        sdk.reviewStart(activity); // the ticket is used: a new one is requested
        idle();
        // Each reviewStart shows one flow and reports success, so two starts give two flows and
        // two "ok".
        assertEquals(shown + 2, ReviewManager.flowsShown);
        assertEquals(List.of("ok", "ok"), got);
    }

    @Test
    public void errorAnswersAndLoggedOutCalls() throws Exception {
        String prop = "prop_" + uid();
        sdk.exchangeGameProp(prop, got::add);
        idle();
        sdk.exchangeGameProp(prop, got::add);
        idle();
        // A second exchange of the same prop fails with code 4.
        assertEquals(4, JSON.parseObject(got.get(1)).getIntValue("code"));
        // Removing the token on the server ends the session while the client still holds it; the
        // account is kept so the token can be put back.
        String token = SPUtils.getToken(), account = LauncherRun.server().tokens.remove(token); // session ended
        sdk.getGameConfigData("lvl", got::add);
        idle();
        sdk.setFacebookFriendsCallback(got::add);
        sdk.getFacebookFriends();
        idle();
        // The expired session answers the config call with a JSON error of code 3 and the friends
        // call with a plain message.
        assertEquals(3, JSON.parseObject(got.get(2)).getIntValue("code"));
        assertEquals("token expired, please login again", got.get(3));
        got.clear();
        LauncherRun.server().tokens.put(token, account);
        sdk.logout(false);
        idle();
        // After logout no token is stored.
        assertNull(SPUtils.getToken());
        int shown = ReviewManager.flowsShown;
        sdk.setReviewListener(null);
        sdk.exchangeGameProp("p1", got::add);
        sdk.exchangeGameProp("p2", "x", got::add);
        sdk.saveGameConfigData("k", "v", got::add);
        sdk.getGameConfigData("k", got::add);
        sdk.saveUserGameData("{}", got::add);
        sdk.getUserGameData(got::add);
        sdk.getFacebookFriends();
        sdk.reviewInit();
        sdk.reviewStart(activity);
        idle();
        // Logged out, none of these calls answers a listener and no review flow starts; the player
        // only sees a toast.
        assertEquals(List.of(), got);
        assertEquals(shown, ReviewManager.flowsShown);
        assertEquals("Not logged in", ShadowToast.getTextOfLatestToast());
    }

    private static String md5(String s) throws Exception {
        // %032x restores the leading zeros that BigInteger drops, so the digest always prints as
        // 32 lowercase hex digits.
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
