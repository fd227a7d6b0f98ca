/*
 * Drives account login: loginByChannel sends signed parameters to the channel-login API and hands
 * a success to onLoginSuccess, which schedules LoginSuccessTask and reports login and, for new
 * users, registration to several analytics services. A failed channel login clears the third-party
 * sign-in so the user can retry. Both builder methods produce maps carrying an MD5 sign over the
 * other fields plus the app key; buildParamsWithToken also adds the stored user's token.
 * showLoginProgress is the guest entry point, deferring the work to GuestLoginTask on the main
 * looper.
 */
package app.account;

import android.os.Bundle;
import android.os.Handler;

import app.bridge.ApiClients;
import app.social.FacebookLogin;
import app.tracking.EventReporter;
import login.google.FirebaseHelper;
import login.google.GoogleLogin;

import cn.thinkingdata.analytics.TDAnalytics;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.facebook.login.LoginManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ApiCallback;
import app.rx.ApiClient;
import app.rx.ApiError;

public final class LoginHelper {

    /** Channel-based login (e.g. google / facebook). */
    public static void loginByChannel(final String loginType, String sessionId) {
        ProgressDialogUtil.getInstance().show();
        // The captcha argument is empty, so buildLoginParams leaves captcha out of both the map
        // and the sign.
        HashMap<String, Object> params = buildLoginParams(sessionId, "", loginType);

        ApiClients.api().channelLogin(params)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new ApiCallback<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean result) {
                        ProgressDialogUtil.getInstance().close();
                        LoginResultBean.DataBean data = result.data;
                        // reloadType is set on the result before it is handed to onLoginSuccess.
                        data.reloadType = "1";
                        onLoginSuccess(data);
                    }

                    @Override
                    public void onError(ApiError error) {
                        ApiCallback.handleError(error, true);
                        // On failure the provider session is dropped so the next attempt starts a
                        // fresh sign-in; Facebook logout only runs when its SDK was initialized,
                        // and other login types need no cleanup.
                        switch (loginType) {
                            case "LOGIN_GOOGLE":
                                GoogleLogin.clearCredentials();
                                break;
                            case "LOGIN_FACEBOOK":
                                if (FacebookLogin.initialized) {
                                    LoginManager.getInstance().logOut();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /** Show a progress dialog and post GuestLoginTask to the main looper. */
    public static void showLoginProgress() {
        ProgressDialogUtil.getInstance().show();
        MainLooper.getInstance().post(new GuestLoginTask());
    }

    /**
     * Post-login handler — update states, track registration analytics for new users.
     *
     * @param data The login result data bean.
     */
    public static void onLoginSuccess(LoginResultBean.DataBean data) {
        // Stored account differs from the one just logged in
        LoginResultBean.DataBean currentUser = SPUtils.getUserInfo();
        // Must run on a thread with a Looper, because the no-argument Handler below binds to the
        // calling thread's one. A stored account that differs from the new one triggers
        // QuickLoginState.updateState(1, false); with no stored user this step is skipped.
        if (currentUser != null && !data.account.equals(SPUtils.getUserInfo().account)) {
            QuickLoginState.updateState(1, false);
        }

        // Run LoginSuccessTask after 1 s
        new Handler().postDelayed(new LoginSuccessTask(data), 1000L);

        // Login is tracked for every user; the registration block below runs only when
        // new_game_user is exactly 1.
        AdRevenueTracker.trackLogin(data);

        boolean isNewUser = data.new_game_user == 1;
        if (isNewUser) {
            // New user — report registration events
            LogTool.w("");
            AdRevenueTracker.trackRegister();

            // ThinkingData
            if (!ThinkingState.unavailable) {
                // A JSONException while building the properties is only printed, so the remaining
                // reporters below still run.
                try {
                    JSONObject props = new JSONObject();
                    props.put("accountid", data.account);
                    props.put("register_type", data.type);
                    TDAnalytics.track("te_mobile_reg", props);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                LogTool.d("上报失败，ThinkingData未启用或未导入TDAnalytics依赖库");
            }

            // Adjust
            AdjustState.trackEvent(AdjustState.reg, null);

            // Firebase/GA
            if (FirebaseHelper.analytics != null) {
                // Skipped when the Firebase analytics instance is null.
                Bundle bundle = new Bundle();
                bundle.putString("uid", data.account);
                bundle.putString("registerType", data.type);
                FirebaseHelper.analytics.logEvent("sign_up", bundle);
            }

            // AppsFlyer
            if (EventReporter.appsFlyerDisabled) {
                LogTool.d("注册上报失败，AF未启用");
            } else {
                // Sent only while the reporter is enabled, with the login type as registration
                // method and the account as user id.
                HashMap<String, Object> afParams = new HashMap<>();
                afParams.put("af_registration_method", data.type);
                afParams.put("af_customer_user_id", data.account);
                EventReporter.reportEvent("af_complete_registration", afParams);
            }
        }
    }

    /**
     * Build an HTTP params map that includes the stored token and sign.
     *
     * @param sessionId session id
     * @param captcha   captcha
     * @param loginType login type
     * @return params map
     */
    public static HashMap<String, Object> buildParamsWithToken(
            String sessionId, String captcha, String loginType) {
        // Requires a stored user, since the token is read from the saved login info. Empty login
        // type, captcha or session id are left out; the token is added before the sign, so it is
        // part of the signed string.
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        if (!Kits.Empty.check(loginType)) {
            params.put("login_type", loginType);
        }
        if (!Kits.Empty.check(captcha)) {
            params.put("captcha", captcha);
        }
        if (!Kits.Empty.check(sessionId)) {
            params.put("session_id", sessionId);
        }
        LoginResultBean.DataBean user = SPUtils.getUserInfo();
        params.put("token", user.token);
        // The sign is the MD5 of the map ordered by sortMapByKey, turned into a string by
        // getParamStr, with APP_KEY appended; the sign entry is put afterwards and so is not part
        // of its own input.
        params.put("sign", MD5Util.md5Encode(
                HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        return params;
    }

    /** Build login API params with login_type + captcha + session_id and sign. */
    public static HashMap<String, Object> buildLoginParams(String sessionId, String captcha, String loginType) {
        // Same as buildParamsWithToken but without a token, so the sign covers only the base
        // params and the non-empty optional fields.
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        if (!Kits.Empty.check(loginType)) {
            params.put("login_type", loginType);
        }
        if (!Kits.Empty.check(captcha)) {
            params.put("captcha", captcha);
        }
        if (!Kits.Empty.check(sessionId)) {
            params.put("session_id", sessionId);
        }
        params.put("sign", MD5Util.md5Encode(
                HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        return params;
    }
}
