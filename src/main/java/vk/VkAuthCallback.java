/*
 * Receives VK's authorization result. A nonempty access token is routed by VkBinder.loginType to
 * binding, unbinding, saving bind progress, a delayed server login or an ordinary channel login. A
 * failed authorization becomes a toast and a LoginState.fail carrying the same type.
 */
package vk;

import app.account.AccountBinder;
import app.account.LoginHelper;
import app.account.LoginState;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ToastUtil;

import server.ServerLogin;

/** VK 授权结果，按 VkBinder.loginType 分发 */
public final class VkAuthCallback implements VKAuthCallback {

    @Override
    public void onLogin(VKAccessToken token) {
        String accessToken = token.getAccessToken();
        // An empty token only logs: there is no toast and no LoginState call, so the game gets no
        // answer.
        if (Kits.Empty.check(accessToken)) {
            LogTool.e("vk accessToken is empty!");
            return;
        }
        // 1-绑定, 2-解绑, 3-保存账号绑定进度, 4-快捷登录, 其他-普通登录
        switch (VkBinder.loginType) {
            case 1:
                AccountBinder.bindAccount(accessToken, "", "LOGIN_VK");
                break;
            case 2:
                AccountBinder.unbindAccount(4, accessToken, "");
                break;
            case 3:
                AccountBinder.saveAccountProgress(accessToken, "", "LOGIN_VK");
                break;
            case 4:
                // Channel 4 selects LOGIN_VK in ServerLogin; the call runs on the UI thread after
                // a 500 ms delay.
                MainLooper.runOnUiThread(() -> ServerLogin.loginWithToken(4, accessToken, ""), 500);
                break;
            default:
                LoginHelper.loginByChannel("LOGIN_VK", accessToken);
                break;
        }
    }

    @Override
    public void onLoginFailed(int errorCode) {
        LogTool.d("VK登录失败：" + errorCode);
        String msg = errorCode == AUTH_CANCELED ? "Cancel" : "VK login failed: " + errorCode;
        ToastUtil.toast(msg);
        LoginState.fail(VkBinder.loginType, msg);
    }
}
