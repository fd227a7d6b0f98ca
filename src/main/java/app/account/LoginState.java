/*
 * Chooses and starts a login flow. start either logs in directly with the configured jumpLoginType
 * or calls choose, which builds a deduplicated dialog from Constants.LOGIN_TYPE_LIST; loginWith
 * dispatches a platform number to that platform's login class, and fail reports errors to the game
 * only for login and quick login.
 */
package app.account;

import android.app.Activity;
import android.app.AlertDialog;

import app.email.EmailBinder;
import app.social.FacebookLogin;
import login.google.GoogleLogin;
import login.google.GoogleLoginState;
import vk.VkBinder;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** 登录配置（来自 sdk_config）与登录方式的选择 */
public final class LoginState {
    // 已应用 sdk_config
    public static volatile boolean ready;
    // 是否自动登录、自动登录类型
    public static volatile boolean jumpLogin;
    public static volatile String jumpLoginType;
    // sdk_config 的登录类型；下标即平台编号（1-5 同 AwInSDK 的 platformType），0 为游客
    private static final String[] TYPES = {"guest", "facebook", "google", "email", "vk", "google_play"};
    private static final String[] NAMES = {"Guest", "Facebook", "Google", "Email", "VK", "Google Play Games"};

    /** 没有令牌时：配置了自动登录就直接登录，否则让用户选择 */
    public static void start(Activity activity) {
        // 自动登录时，Play 游戏首次登录失败改走游客登录（GameCenterLoginCallback）
        QuickLoginState.enabled = jumpLogin;
        if (jumpLogin) {
            // An unknown jumpLoginType maps to -1, which loginWith turns into fail(0, "Unknown
            // login type") and so onLoginFail.
            loginWith(activity, platformOf(jumpLoginType), 0);
        } else {
            choose(activity, 0);
        }
    }

    /** 列出 Constants.LOGIN_TYPE_LIST 的登录方式；mode 同各渠道：0-登录 3-保存进度 4-切换账号 */
    public static void choose(final Activity activity, final int mode) {
        final List<Integer> platforms = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (Constants.LOGIN_TYPE_LIST != null) {
            for (String type : Constants.LOGIN_TYPE_LIST) {
                int p = platformOf(type);
                // 保存进度要绑到一个平台，游客不列出
                if (p < 0 || (p == 0 && mode == 3) || platforms.contains(p)) continue;
                // platforms and names grow together, so a dialog row index picks the matching
                // platform number.
                platforms.add(p);
                names.add(NAMES[p]);
            }
        }
        // A null list, only unknown types, or only guest in mode 3 all leave this empty.
        if (platforms.isEmpty()) {
            ToastUtil.toast("No login type available");
            // The toast shows in every mode, but the game is told only for modes 0 and 4.
            fail(mode, "No login type available");
            return;
        }
        // Picking a row calls loginWith with the same mode, while cancelling the dialog goes to
        // fail with "Cancel".
        MainLooper.getInstance().post(() -> new AlertDialog.Builder(activity)
                .setTitle(mode == 3 ? "Save progress with" : "Login with")
                .setItems(names.toArray(new String[0]), (d, which) -> loginWith(activity, platforms.get(which), mode))
                .setOnCancelListener(d -> fail(mode, "Cancel"))
                .show());
    }

    /** 按平台编号启动该平台的登录流程，mode：0-登录 1-绑定 2-解绑 3-保存进度 4-快捷登录 */
    public static void loginWith(Activity activity, int platform, int mode) {
        switch (platform) {
            case 0:
                // The guest case ignores mode.
                LoginHelper.showLoginProgress();
                break;
            case 1:
                FacebookLogin.login(activity, mode);
                break;
            case 2:
                GoogleLogin.login(activity, mode);
                break;
            case 3:
                EmailBinder.show(activity, mode, null);
                break;
            case 4:
                VkBinder.login(activity, mode);
                break;
            case 5:
                GoogleLoginState.login(mode);
                break;
            default:
                // Reached for -1 from an unknown configured type or any number outside 0-5.
                fail(mode, "Unknown login type");
                break;
        }
    }

    // "google_play" 或 "LOGIN_GOOGLE_PLAY" -> 5；未知类型 -1
    private static int platformOf(String type) {
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        // Lower-casing happens before the prefix check, so "Login_VK" and "vk" both give 4; a null
        // type becomes "" and gives -1.
        return Arrays.asList(TYPES).indexOf(t.startsWith("login_") ? t.substring(6) : t);
    }

    /** 只有登录（0）和快捷登录（4）把失败告诉游戏；绑定、解绑、保存进度不回调 */
    public static void fail(int mode, String msg) {
        if ((mode == 0 || mode == 4) && AwInSDK.loginListener != null) {
            AwInSDK.loginListener.onLoginFail(msg);
        }
    }
}
