/*
 * Sends a channel-login request to the platform and routes the answer. channel picks the type name
 * from TYPES: channel 0 builds parameters around the saved token, others around the sessionId
 * credential. A progress dialog spans the request; on success the data is marked reloadType "1"
 * and handed to LoginHelper.onLoginSuccess.
 */
package server;

import app.account.LoginHelper;
import app.account.LoginState;
import app.bridge.ApiClients;
import app.callback.ApiCallback;
import app.rx.ApiClient;
import app.rx.ApiError;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;

/** 以渠道凭证（或保存的令牌、游客设备号）登录平台；失败时告诉游戏 */
public final class ServerLogin {
    // 渠道：0-保存的令牌 1-facebook 2-google 3-email 4-vk 5-google play 6-游客
    private static final String[] TYPES = {"token", "LOGIN_FACEBOOK", "LOGIN_GOOGLE", "LOGIN_EMAIL", "LOGIN_VK", "LOGIN_GOOGLE_PLAY", "LOGIN_GUEST"};

    /**
     * channel must lie in 0–6 because it indexes TYPES; VkAuthCallback passes 4, which selects
     * LOGIN_VK.
     */
    public static void loginWithToken(final int channel, String sessionId, String captcha) {
        ProgressDialogUtil.getInstance().show();
        // 令牌登录用 SPUtils 里保存的令牌
        HashMap<String, Object> params = channel == 0
                ? LoginHelper.buildParamsWithToken("", captcha, TYPES[0])
                : LoginHelper.buildLoginParams(sessionId, captcha, TYPES[channel]);
        ApiClients.api().channelLogin(params)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new ApiCallback<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean result) {
                        ProgressDialogUtil.getInstance().close();
                        result.data.reloadType = "1";
                        LoginHelper.onLoginSuccess(result.data);
                    }

                    @Override
                    public void onError(ApiError error) {
                        handleError(error, true);
                        // Error code 3 on a token login clears the stored user info and restarts
                        // LoginState, so the player is asked to sign in afresh; every other
                        // failure goes to LoginState.fail with type 0.
                        if (channel == 0 && error.code == 3) {
                            // 令牌失效：清掉后按没有令牌重新登录
                            SPUtils.clearUserInfo();
                            LoginState.start(AwInSDK.mActivity);
                        } else {
                            LoginState.fail(0, error.getMessage());
                        }
                    }
                });
    }
}
