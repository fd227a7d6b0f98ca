/*
 * Static session state: loggedIn is the flag LoginSuccessTask sets, updateState ends a session,
 * and isNotLoggedIn combines the flag with the saved token.
 */
package app.account;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

/** 当前账号的登录状态 */
public final class QuickLoginState {
    // LoginSuccessTask 置为 true；切换账号、登出时置为 false
    public static volatile boolean loggedIn;
    // 自动登录开启时，Play 游戏首次登录失败改走游客登录
    public static volatile boolean enabled;
    public static volatile boolean firstAttempt = true;

    /** 当前账号的会话结束（1-已切到另一账号 4-已登出）；4 同时清除保存的用户和令牌，notify 时告诉游戏 onLogout */
    public static void updateState(int newState, boolean notify) {
        loggedIn = false;
        // Only state 4 wipes stored data; state 1 keeps the saved user.
        if (newState == 4) {
            SPUtils.clearUserInfo();
        }
        if (notify && AwInSDK.loginListener != null) {
            AwInSDK.loginListener.onLogout(newState);
        }
    }

    public static boolean isNotLoggedIn() {
        // Counting as logged in needs both the flag and a non-empty saved token; either one
        // missing means not logged in.
        return !loggedIn || Kits.Empty.check(SPUtils.getToken());
    }

    /** 需要登录的调用在未登录时到这里：不发请求，只提示 */
    public static void handleNoLogin() {
        LogTool.w("用户未登录");
        ToastUtil.toast("Not logged in");
    }
}
