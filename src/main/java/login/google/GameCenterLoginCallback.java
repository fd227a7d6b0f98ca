/*
 * Handles the result of the auth-code task. It closes the progress dialog first, then routes a
 * non-empty code by GoogleLoginState.loginType to binding, unbinding, progress saving or channel
 * login. On failure it records an analytics event and a stored event. Unlike the Facebook and
 * Google flows, type 4 here goes to loginByChannel rather than to a delayed token login.
 */
package login.google;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.account.AccountBinder;
import app.account.Analytics;
import app.account.LoginHelper;
import app.account.QuickLoginState;

public final class GameCenterLoginCallback implements OnCompleteListener<String> {
    @Override
    public void onComplete(Task<String> authCodeTask) {
        ProgressDialogUtil.getInstance().close();
        LogTool.d("game play:" + authCodeTask);
        LogTool.d("game play:" + authCodeTask.isSuccessful());
        if (authCodeTask.isSuccessful()) {
            String authCode = authCodeTask.getResult();
            LogTool.d("GameCenter登录成功");
            // An empty code returns quietly, with no listener call and no fallback.
            if (Kits.Empty.check(authCode)) {
                return;
            }

            // 0- 普通登录, 1- 绑定,2-解绑, 3-保存账号绑定进度, 4- 快捷登录
            if (GoogleLoginState.loginType == 1) {
                AccountBinder.bindAccount(authCode, "", "LOGIN_GOOGLE_PLAY");
            } else if (GoogleLoginState.loginType == 2) {
                // Unbinding passes 5 as the channel argument.
                AccountBinder.unbindAccount(5, authCode, "");
            } else if (GoogleLoginState.loginType == 3) {
                AccountBinder.saveAccountProgress(authCode, "", "LOGIN_GOOGLE_PLAY");
            } else {
                LoginHelper.loginByChannel("LOGIN_GOOGLE_PLAY", authCode);
            }
        } else {
            LogTool.d("gameCenter登录失败");
            Analytics.trackEvent("app_login_gc_fail");
            String errorDetails = String.valueOf(authCodeTask.getException());
            EventData.EventsBean eventsBean = new EventData.EventsBean();
            eventsBean.event = "google_play_login_failed";
            eventsBean.properties.put("report_content", errorDetails);
            SPUtils.saveEventData(eventsBean);

            // For normal (0) or quick (4) login, the first failure while QuickLoginState.enabled
            // is set switches to the quick-login progress instead of failing. firstAttempt is
            // cleared so that a second failure reaches onLoginFail.
            if (GoogleLoginState.loginType == 0 || GoogleLoginState.loginType == 4) {
                if (QuickLoginState.enabled && QuickLoginState.firstAttempt) {
                    // 首次登录失败走快捷登录
                    QuickLoginState.firstAttempt = false;
                    LoginHelper.showLoginProgress();
                    Analytics.trackEvent("app_login_quick");
                } else {
                    AwInSDK.loginListener.onLoginFail("GameCenter failed");
                }
            }
        }
    }
}
