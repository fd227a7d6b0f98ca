/*
 * Runnable for a successful login: saves the user, sets QuickLoginState.loggedIn, then calls
 * onLoginSuccess, in that order so the game callback runs with the session flag already set.
 */
package app.account;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.SPUtils;

/** 登录成功：保存用户、标记已登录、通知游戏 */
public final class LoginSuccessTask implements Runnable {
    public final LoginResultBean.DataBean data;

    public LoginSuccessTask(LoginResultBean.DataBean data) {
        this.data = data;
    }

    @Override
    public void run() {
        SPUtils.saveUserInfo(data, 1);
        QuickLoginState.loggedIn = true;
        if (AwInSDK.loginListener != null) {
            AwInSDK.loginListener.onLoginSuccess(data);
        }
    }
}
