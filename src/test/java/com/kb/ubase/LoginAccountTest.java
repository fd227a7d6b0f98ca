/*
 * Each test starts the game on a new device id and records what the login listener reports.
 * start() wraps the game's listener so failures, logouts and binds land in heard, while successes
 * are read back from Unity's OnLoginSuccess messages. Tests drive the SDK through its public calls
 * and dialogs, and wait with await() for the expected number of logins or callbacks. They then
 * check the SDK's stored token and user info against the platform's accounts, tokens and binds.
 * Config overrides, cancel switches and the email callback are reset after each test.
 */
package com.kb.ubase;

import static com.kb.ubase.LauncherRun.idle;
import static com.kb.ubase.LauncherRun.server;
import static org.junit.Assert.*;
import static com.kb.ubase.LauncherRun.dialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.credentials.CredentialManagerImpl;

import com.alibaba.fastjson.JSON;
import com.facebook.login.LoginManager;
import com.unity3d.player.UnityPlayer;
import com.vk.api.sdk.VK;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean.DataBean;
import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** Login, account switching, binding and the account page, driven as the game drives the SDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {
    /**
     * Appended from listener callbacks and polled by await(); a copy-on-write list can be read
     * while it grows.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private LauncherActivity activity;
    private final AwInSDK sdk = AwInSDK.getInstance();

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        // a device of its own: guest, Facebook, Google, VK and Play identities are new to the platform
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }

    @After
    public void tearDown() {
        PlatformServer.configOverrides.clear();
        // One chained assignment sets all three cancel switches back to false.
        LoginManager.testCancel = VK.testCancel = CredentialManagerImpl.testCancel = false;
        // The email code callback is static on AwInSDK, so it is cleared rather than left for the
        // next test.
        AwInSDK.setEmailVerifyCodeCallback(null);
    }

    /** Launches the game (Facebook app installed) and records what the game's login listener hears. */
    private DataBean start() throws Exception {
        activity = LauncherRun.launch();
        // With jump login off no login happens, so a showing dialog also ends the wait.
        await(() -> last() != null || dialog() != null);
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        // The package is added after launch, so only logins the test starts later can find it.
        shadowOf(activity.getPackageManager()).installPackage(fb);
        LoginListener game = AwInSDK.loginListener;
        // Every method calls the game's own listener so Unity still gets its messages; successes
        // skip heard because logins() reads them from those messages.
        sdk.setLoginListener(new LoginListener() {
            public void onLoginSuccess(DataBean d) { game.onLoginSuccess(d); }
            public void onLoginFail(String msg) { heard.add("fail:" + msg); game.onLoginFail(msg); }
            public void onLogout(int code) { heard.add("logout:" + code); game.onLogout(code); }
            public void onBindResult(DataBean d) { heard.add("bind:" + d.account); game.onBindResult(d); }
        });
        // Null when the launch showed a chooser instead of logging in.
        return last();
    }

    /** idle() until done holds (one idle() ends after 200 ms without main-looper work: a slow answer can outlast it). */
    private static void await(BooleanSupplier done) throws Exception {
        int i = 0;
        // At most 20 idle() runs; the closing assert turns a timeout into a test failure.
        do idle(); while (!done.getAsBoolean() && ++i < 20);
        assertTrue(done.getAsBoolean());
    }

    private static void awaitLogins(int n) throws Exception {
        await(() -> logins().size() == n);
    }

    /** The game's OnLoginSuccess messages, oldest first. */
    private static List<DataBean> logins() {
        List<DataBean> list = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            // Index 1 is compared with the method name; index 2 is parsed as the JSON payload into
            // a DataBean.
            if (m[1].equals("OnLoginSuccess")) list.add(JSON.parseObject(m[2], DataBean.class));
        }
        return list;
    }

    private static DataBean last() {
        List<DataBean> list = logins();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private static Set<String> binds(String account) {
        // An account the platform no longer holds makes this lookup throw.
        return server().accounts.get(account).getJSONObject("binds").keySet();
    }

    private static List<String> items(AlertDialog d) {
        List<String> list = new ArrayList<>();
        for (CharSequence c : shadowOf(d).getItems()) list.add(c.toString());
        return list;
    }

    private static void click(AlertDialog d, String item) throws Exception {
        // Items are found by their shown label, so a change in label text breaks the click.
        shadowOf(d).clickOnItem(items(d).indexOf(item));
        idle();
    }

    private static void confirm() throws Exception {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void loginUsesStoredTokenThenJumpLogin() throws Exception {
        DataBean guest = start();
        assertEquals("LOGIN_GUEST", guest.type);
        assertEquals(guest.token, SPUtils.getToken());
        activity.Login();
        // awaitLogins counts every OnLoginSuccess since setUp: 2 means the launch's guest login
        // plus this one.
        awaitLogins(2);
        // token login: same account, same token
        assertEquals(guest.account, last().account);
        assertEquals(guest.token, last().token);
        // a token the platform no longer knows is dropped and the jump login (guest) runs instead
        server().tokens.remove(guest.token);
        activity.Login();
        awaitLogins(3);
        assertEquals(guest.account, last().account);
        assertNotEquals(guest.token, last().token);
        assertEquals(last().token, SPUtils.getToken());
    }

    @Test
    public void loginTypesFromConfig() throws Exception {
        PlatformServer.configOverrides.put("jump_login", 0);
        // The list mixes short and LOGIN_ names, repeats vk and includes wechat; the chooser must
        // show each known type once, in list order, without wechat.
        PlatformServer.configOverrides.put("login_type", List.of("vk", "LOGIN_GOOGLE_PLAY", "wechat", "guest", "vk"));
        assertNull(start());
        AlertDialog chooser = dialog();
        assertEquals(List.of("VK", "Google Play Games", "Guest"), items(chooser));
        click(chooser, "Google Play Games");
        awaitLogins(1);
        assertEquals("LOGIN_GOOGLE_PLAY", last().type);
        // jump login of another type logs in with it, no chooser
        sdk.logout(false);
        await(() -> SPUtils.getToken() == null);
        // Cleared so start() waits for the new launch's login, not the earlier one.
        UnityPlayer.messages.clear();
        PlatformServer.configOverrides.put("jump_login", 1);
        PlatformServer.configOverrides.put("jump_login_type", "vk");
        DataBean vk = start();
        assertEquals("LOGIN_VK", vk.type);
        assertTrue(binds(vk.account).contains("vk"));
    }

    @Test
    public void logoutAndAccountDeleteEndTheSession() throws Exception {
        DataBean guest = start();
        sdk.logout(true);
        idle();
        assertEquals(guest.token, SPUtils.getToken()); // asks first
        confirm();
        await(() -> heard.size() == 1);
        assertEquals(List.of("logout:4"), heard);
        assertNull(SPUtils.getUserInfo());
        assertNull(SPUtils.getToken());
        // The platform dropped the token too, so it cannot serve a later token login.
        assertFalse(server().tokens.containsKey(guest.token));

        activity.Login();
        awaitLogins(2);
        DataBean again = last();
        sdk.logout(false);
        await(() -> heard.size() == 2);
        assertEquals(List.of("logout:4", "logout:4"), heard);
        assertFalse(server().tokens.containsKey(again.token));

        activity.Login();
        awaitLogins(3);
        // No confirm() follows accountDelete, yet the platform must have removed the account.
        sdk.accountDelete();
        await(() -> heard.size() == 3);
        assertFalse(server().accounts.containsKey(guest.account));
        assertNull(SPUtils.getToken());
    }

    @Test
    public void loginPlatformSignsInWithEachProvider() throws Exception {
        start();
        List<String> types = new ArrayList<>();
        for (int p : new int[]{1, 2, 4, 5}) {
            sdk.loginPlatform(p);
            // types.size() + 2 is the launch's guest login plus one login per provider tried so
            // far.
            awaitLogins(types.size() + 2);
            types.add(last().type);
            assertEquals(last().token, SPUtils.getToken());
        }
        // Facebook and VK answer through LauncherActivity.onActivityResult
        assertEquals(List.of("LOGIN_FACEBOOK", "LOGIN_GOOGLE", "LOGIN_VK", "LOGIN_GOOGLE_PLAY"), types);
        // Five distinct accounts: the guest plus one new account per provider.
        assertEquals(5, logins().stream().map(d -> d.account).distinct().count());
    }

    @Test
    public void emailCodeAndEmailLogin() throws Exception {
        start();
        AwInSDK.setEmailVerifyCodeCallback(new EmailVerifyCodeCallback() {
            public void onSuccess() { heard.add("code sent"); }
            public void onFail(String msg) { heard.add("code failed"); }
        });
        // An empty address is refused with a toast and the callback is never called.
        sdk.sendEmailVerifyCode("");
        idle();
        assertEquals("The email is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        String mail = "p" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        sdk.sendEmailVerifyCode(mail);
        await(() -> !heard.isEmpty());
        assertEquals(List.of("code sent"), heard);
        String code = server().emailCodes.get(mail);
        assertNotNull(code);
        // a wrong code is refused and the game hears the failure; the right one logs in
        for (String typed : new String[]{code.equals("000000") ? "111111" : "000000", code}) {
            sdk.loginPlatform(3);
            idle();
            // The form holds the address field first and the code field second.
            ViewGroup form = (ViewGroup) shadowOf(dialog()).getView();
            ((EditText) form.getChildAt(0)).setText(mail);
            ((EditText) form.getChildAt(1)).setText(typed);
            confirm();
            // In the second round heard already has two entries, so this returns at once and
            // awaitLogins(2) does the waiting.
            await(() -> heard.size() > 1);
        }
        awaitLogins(2);
        assertEquals(List.of("code sent", "fail:wrong code"), heard);
        assertTrue(binds(last().account).contains("email"));
    }

    @Test
    public void bindUnbindAndBindInfo() throws Exception {
        DataBean guest = start();
        sdk.bindPlatform(4);
        await(() -> binds(guest.account).contains("vk"));
        assertEquals(1, SPUtils.getUserInfo().is_bind_vk);
        sdk.bindPlatform(4);
        idle();
        // Binding an already bound provider only shows a toast.
        assertEquals("This account is already bound.", ShadowToast.getTextOfLatestToast());
        sdk.unbindPlatform(4);
        await(() -> SPUtils.getUserInfo().is_bind_vk == 0);
        assertFalse(binds(guest.account).contains("vk"));
        sdk.bindAccount();
        await(() -> !heard.isEmpty());
        assertEquals(List.of("bind:" + guest.account), heard);
        // Binding never produced a second login.
        assertEquals(1, logins().size());
    }

    @Test
    public void floatBallOpensAccountPage() throws Exception {
        DataBean guest = start();
        sdk.showFloatBall();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ball is the last view added to the content frame.
        View ball = content.getChildAt(content.getChildCount() - 1);
        assertEquals("\u25CF", ((TextView) ball).getText().toString());
        assertEquals(View.VISIBLE, ball.getVisibility());
        ball.performClick();
        idle();
        AlertDialog page = dialog();
        assertEquals(List.of("Facebook: bind", "Google: bind", "Email: bind", "VK: bind", "Google Play Games: bind"), items(page));
        click(page, "Google: bind");
        await(() -> SPUtils.getUserInfo().is_bind_google == 1);
        assertTrue(binds(guest.account).contains("google"));
        sdk.openAccountManage();
        idle();
        // After the bind the same item reads as bound and offers unbinding.
        assertTrue(items(dialog()).contains("Google: bound (unbind)"));
        sdk.hintFloatBall();
        idle();
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void saveProgressBindsOrSwitchesToTheOwner() throws Exception {
        DataBean guest = start();
        sdk.saveProgress();
        idle();
        AlertDialog chooser = dialog();
        // The save-progress chooser leaves Guest out.
        assertFalse(items(chooser).contains("Guest"));
        click(chooser, "Google");
        await(() -> SPUtils.getUserInfo().is_bind_google == 1);
        assertTrue(binds(guest.account).contains("google"));
        // Binding Google kept the guest account, so no new login arrived.
        assertEquals(1, logins().size());
        sdk.loginPlatform(1);
        awaitLogins(2);
        DataBean fb = last();
        assertNotEquals(guest.account, fb.account);
        // the Google account already holds the guest's progress: saving to it switches back there
        sdk.saveProgressOnly(2);
        awaitLogins(3);
        assertEquals(guest.account, last().account);
        assertEquals(guest.account, SPUtils.getUserInfo().account);
        // The switch did not move the Google bind onto the Facebook account.
        assertFalse(binds(fb.account).contains("google"));
    }

    @Test
    public void switchAccountAndPlatforms() throws Exception {
        DataBean guest = start();
        sdk.switchAccount();
        idle();
        click(dialog(), "VK");
        awaitLogins(2);
        DataBean vk = last();
        assertEquals("LOGIN_VK", vk.type);
        assertNotEquals(guest.account, vk.account);
        sdk.switchPlatform(1);
        idle();
        assertEquals(2, logins().size()); // asks first
        confirm();
        awaitLogins(3);
        assertEquals("LOGIN_FACEBOOK", last().type);
        // switchFirePlatform logs in with no confirm() step, unlike switchPlatform above.
        sdk.switchFirePlatform(2);
        awaitLogins(4);
        assertEquals("LOGIN_GOOGLE", last().type);
        assertEquals(4, logins().stream().map(d -> d.account).distinct().count());
        assertEquals(last().token, SPUtils.getToken());
    }

    @Test
    public void refusals() throws Exception {
        DataBean guest = start();
        LoginManager.testCancel = VK.testCancel = CredentialManagerImpl.testCancel = true;
        for (int p : new int[]{1, 4, 2}) {
            int before = heard.size();
            sdk.loginPlatform(p);
            await(() -> heard.size() > before);
        }
        // the VK cancel reaches VK only with its own request code: LauncherActivity must pass requestCode first
        assertEquals(3, heard.stream().filter(h -> h.startsWith("fail:")).count());
        assertEquals(1, logins().size());
        assertEquals(guest.token, SPUtils.getToken());
        sdk.logout(false);
        await(() -> SPUtils.getToken() == null);
        heard.clear();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Each call needs a logged-in user; the test expects only the Not logged in toast, no new
        // dialog and no listener call.
        sdk.switchPlatform(4);
        sdk.switchFirePlatform(4);
        sdk.saveProgress();
        sdk.bindPlatform(4);
        sdk.accountDelete();
        idle();
        assertEquals("Not logged in", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(heard.isEmpty());
        assertEquals(1, logins().size());
        // accountDelete was refused, so the guest account still exists on the platform.
        assertTrue(server().accounts.containsKey(guest.account));
    }
}
