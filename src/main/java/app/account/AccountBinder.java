/*
 * Drives binding, unbinding and saving of third-party accounts for the logged-in user.
 * openBindPage checks the cached user record and either reports the provider as already bound or
 * starts that provider's login flow. bindAccount, unbindAccount and saveAccountProgress each take
 * a session id and optional captcha, build a signed parameter map and call the matching service
 * endpoint. On success they update the cached user record through SPUtils. bindAccount and
 * unbindAccount then report the record through the static bindListener. All three show the shared
 * progress dialog before sending and close it in onNext.
 */
package app.account;


import app.bridge.ApiClients;
import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.email.EmailBinder;
import app.rx.ApiClient;
import app.rx.ApiError;
import app.social.FacebookLogin;
import app.user.UserDataRefresher;
import vk.VkBinder;
import login.google.GoogleLogin;
import login.google.GoogleLoginState;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.facebook.login.LoginManager;

import java.util.HashMap;

/** 账号绑定管理工具 */
public final class AccountBinder {
    /**
     * Shared receiver of the user record after a successful bind or unbind. It is volatile so that
     * a value set on one thread is seen by the request callbacks. When it is null, no one is
     * notified.
     */
    public static volatile BindListener bindListener;

    /** 打开绑定账号页面 */
    public static void openBindPage(final int bindType) {
        // The work is posted to the main looper, so the login state and cached user are read when
        // it runs, not when this method is called. When the user is not logged in, or no cached
        // user exists, the request is dropped without any message.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (QuickLoginState.isNotLoggedIn()) {
                    return;
                }
                LoginResultBean.DataBean userData = SPUtils.getUserInfo();
                if (userData == null) {
                    return;
                }
                // bindType 1 to 5 selects Facebook, Google, email, VK or Google Play, and any
                // other value falls through the switch and does nothing. Each bound flag is
                // compared with 1, so any other value counts as unbound.
                switch (bindType) {
                    case 1: //fb
                        // When the account is already bound, only a toast and a floating-ball web
                        // view reload happen, and no provider flow is started.
                        if (userData.is_bind_facebook == 1) {//已绑定的
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();
                            return;
                        } else {//未绑定
                            Analytics.trackEvent("app_bind_account_facebook");
                            // Tracks the bind attempt before launching the provider login on
                            // AwInSDK.mActivity.
                            FacebookLogin.login(AwInSDK.mActivity, 1);
                        }
                        break;
                    case 2: //google
                        if (userData.is_bind_google == 1) {//已绑定的
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();
                            return;
                        } else {//未绑定
                            Analytics.trackEvent("app_bind_account_google");
                            GoogleLogin.login(AwInSDK.mActivity, 1);
                        }
                        break;
                    case 3: //email
                        if (userData.is_bind_email == 1) {//已绑定的
                            // Unlike the other providers, the email branch does not reload the
                            // floating-ball web view when the account is already bound.
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            return;
                        } else {//未绑定
                            Analytics.trackEvent("app_bind_account_email");
                            EmailBinder.show(AwInSDK.mActivity);
                        }
                        break;
                    case 4: //vk
                        if (userData.is_bind_vk == 1) {//已绑定的
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();
                            return;
                        } else {//未绑定
                            Analytics.trackEvent("app_bind_account_vk");
                            VkBinder.login(AwInSDK.mActivity, 1);
                        }
                        break;
                    case 5: //google play
                        if (userData.is_bind_google_play == 1) { // already bound
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();
                            return;
                        } else {
                            Analytics.trackEvent("app_bind_account_google_play");
                            GoogleLoginState.login(1);
                        }
                        break;
                }
            }
        });
    }

    /** 绑定账户登录 */
    public static void bindAccount(final String sessionId, final String captcha, final String loginType) {
        // An empty session id is rejected before the login check. Both failures show a toast and
        // return before any dialog or request is started.
        if (Kits.Empty.check(sessionId)) {
            ToastUtil.toast("The sessionId is Empty");
            return;
        }
        if (QuickLoginState.isNotLoggedIn()) {
            ToastUtil.toast("Not logged in");
            return;
        }
        // The dialog is closed explicitly in onNext, while the error path delegates to
        // handleError.
        ProgressDialogUtil.getInstance().show();
        ApiCallback<LoginResultBean> callback = new ApiCallback<LoginResultBean>() {
            @Override
            public void onError(ApiError error) {
                handleError(error, true);
            }

            @Override
            public void onNext(LoginResultBean bean) {
                ProgressDialogUtil.getInstance().close();
                // A new LastLoginBean records which provider was bound. Its login type comes from
                // the caller and its nickname from the server's last_login, or the literal
                // "default" when that is empty. For example, an empty nickname with loginType
                // LOGIN_VK stores nickname "default".
                LoginResultBean.DataBean.LastLoginBean lastLoginBean = new LoginResultBean.DataBean.LastLoginBean();
                lastLoginBean.login_type = loginType;
                if (!Kits.Empty.check(bean.data.last_login.nickname)) {
                    lastLoginBean.nickname = bean.data.last_login.nickname;
                } else {
                    lastLoginBean.nickname = "default";
                }

                bean.data.bindResult = lastLoginBean;
                // The record is saved with mode 2 before reloadType is set to "2". The listener
                // receives this same object, so it sees both bindResult and reloadType.
                SPUtils.saveUserInfo(bean.data, 2);
                bean.data.reloadType = "2";
                UserDataRefresher.refresh();

                if (bindListener != null) {
                    bindListener.onResult(bean.data);
                }
            }
        };

        // The parameters are the base map plus token, session_id, an optional captcha and
        // login_type. An empty captcha is left out entirely rather than sent blank.
        HashMap paramsMap = HttpUtil.getBaseParamsMap();
        paramsMap.put("token", SPUtils.getToken());
        paramsMap.put("session_id", sessionId);
        if (!Kits.Empty.check(captcha)) {
            paramsMap.put("captcha", captcha);
        }
        paramsMap.put("login_type", loginType);
        // The sign is the MD5 of the key-sorted parameter string followed by APP_KEY. It must be
        // put after every other parameter, because anything added later is not covered by it.
        paramsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(paramsMap)) + Constants.APP_KEY));
        // Schedulers and result handling are applied before subscribing, so the callback's onNext
        // receives a LoginResultBean and failures arrive as an ApiError.
        ApiClients.service().userBind(paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(callback);

    }

    /** 解绑账户登录 */
    public static void unbindAccount(final int bindType, final String sessionId, final String captcha) {
        if (QuickLoginState.isNotLoggedIn()) {
            ToastUtil.toast("Not logged in");
            return;
        }
        ProgressDialogUtil.getInstance().show();
        ApiCallback<ApiResult> callback = new ApiCallback<ApiResult>() {
            @Override
            public void onError(ApiError error) {
                // On failure, the error message is also shown as a toast after handleError.
                handleError(error, true);
                ToastUtil.toast(error.getMessage());
            }

            @Override
            public void onNext(ApiResult bean) {
                ProgressDialogUtil.getInstance().close();
                // On success, the cached user record is edited in place rather than replaced with
                // data from the response.
                LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
                LoginResultBean.DataBean.LastLoginBean lastLoginBean = new LoginResultBean.DataBean.LastLoginBean();
                dataBean.bindResult = lastLoginBean;
                // Each case clears the bound flag, sets the bind result's login type with an empty
                // nickname, and blanks the stored provider nickname or email address when one is
                // present. The codes match those of openBindPage. An unknown code leaves only an
                // empty bindResult attached before the record is saved.
                switch (bindType) {
                    case 1: //fb
                        dataBean.is_bind_facebook = 0;
                        lastLoginBean.login_type = "LOGIN_FACEBOOK";
                        lastLoginBean.nickname = "";
                        if (dataBean.facebook != null && !Kits.Empty.check(dataBean.facebook.nickname))
                            dataBean.facebook.nickname = "";
                        // The Facebook SDK session is logged out only when FacebookLogin has been
                        // initialized.
                        if (FacebookLogin.initialized) LoginManager.getInstance().logOut();
                        break;
                    case 2: //google
                        dataBean.is_bind_google = 0;
                        lastLoginBean.login_type = "LOGIN_GOOGLE";
                        lastLoginBean.nickname = "";
                        if (dataBean.google != null && !Kits.Empty.check(dataBean.google.nickname))
                            dataBean.google.nickname = "";
                        GoogleLogin.clearCredentials();
                        break;
                    case 3: //email
                        dataBean.is_bind_email = 0;
                        lastLoginBean.login_type = "LOGIN_EMAIL";
                        lastLoginBean.nickname = "";
                        if (dataBean.email != null && !Kits.Empty.check(dataBean.email.address))
                            dataBean.email.address = "";
                        // Only the email case triggers a user data refresh.
                        UserDataRefresher.refresh();
                        break;
                    case 4: //vk
                        dataBean.is_bind_vk = 0;
                        lastLoginBean.login_type = "LOGIN_VK";
                        lastLoginBean.nickname = "";
                        if (dataBean.vk != null && !Kits.Empty.check(dataBean.vk.nickname))
                            dataBean.vk.nickname = "";
                        break;
                    case 5: //google play
                        dataBean.is_bind_google_play = 0;
                        lastLoginBean.login_type = "LOGIN_GOOGLE_PLAY";
                        lastLoginBean.nickname = "";
                        if (dataBean.google_play != null && !Kits.Empty.check(dataBean.google_play.nickname))
                            dataBean.google_play.nickname = "";
                        break;
                }
                // The listener is notified before the edited record is saved with mode 2.
                if (bindListener != null) {
                    bindListener.onResult(dataBean);
                }
                SPUtils.saveUserInfo(dataBean, 2);
            }
        };
        HashMap paramsMap = HttpUtil.getBaseParamsMap();
        paramsMap.put("token", SPUtils.getToken());
        // The same bindType codes map to login_type strings. For an unknown code, no login_type is
        // sent.
        if (bindType == 1)
            paramsMap.put("login_type", "LOGIN_FACEBOOK");
        else if (bindType == 2)
            paramsMap.put("login_type", "LOGIN_GOOGLE");
        else if (bindType == 3)
            paramsMap.put("login_type", "LOGIN_EMAIL");
        else if (bindType == 4)
            paramsMap.put("login_type", "LOGIN_VK");
        else if (bindType == 5)
            paramsMap.put("login_type", "LOGIN_GOOGLE_PLAY");
        paramsMap.put("session_id", sessionId);
        if (!Kits.Empty.check(captcha)) {
            paramsMap.put("captcha", captcha);
        }
        // As in bindAccount, the sign is added last, over the sorted parameters plus APP_KEY.
        paramsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(paramsMap)) + Constants.APP_KEY));
        ApiClients.service().unbinding(paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(callback);

    }

    /** 保存进度 */
    public static void saveAccountProgress(final String sessionId, final String captcha, final String loginType) {
        if (Kits.Empty.check(sessionId)) {
            ToastUtil.toast("The sessionId is Empty");
            return;
        }
        if (QuickLoginState.isNotLoggedIn()) {
            ToastUtil.toast("Not logged in");
            return;
        }
        ProgressDialogUtil.getInstance().show();
        ApiCallback<LoginResultBean> callback = new ApiCallback<LoginResultBean>() {
            @Override
            public void onError(ApiError error) {
                handleError(error, true);
            }

            @Override
            public void onNext(LoginResultBean bean) {
                ProgressDialogUtil.getInstance().close();
                // UserDataRefresher is reset on every success, before the returned account is
                // compared with the cached one.
                UserDataRefresher.reset();

                // With no cached user record, nothing happens after the reset.
                if (!Kits.Empty.check(SPUtils.getUserInfo())) {
                    // If the account matches the cached one, the progress is stored as a bind
                    // result with reloadType "2". A different account is passed to
                    // LoginHelper.onLoginSuccess with reloadType "1". Unlike bindAccount,
                    // bindListener is not called here.
                    if (SPUtils.getUserInfo().account.equals(bean.data.account)) {
                        // 同一个账号
                        LoginResultBean.DataBean.LastLoginBean lastLoginBean = new LoginResultBean.DataBean.LastLoginBean();
                        lastLoginBean.login_type = loginType;
                        if (!Kits.Empty.check(bean.data.last_login.nickname)) {
                            lastLoginBean.nickname = bean.data.last_login.nickname;
                        } else {
                            lastLoginBean.nickname = "default";
                        }
                        bean.data.bindResult = lastLoginBean;
                        bean.data.reloadType = "2";
                        SPUtils.saveUserInfo(bean.data, 2);
                    } else {
                        bean.data.reloadType = "1";
                        LoginHelper.onLoginSuccess(bean.data);
                    }
                }
            }
        };

        // Same parameter layout and signing order as bindAccount, sent to the saveProgress
        // endpoint.
        HashMap paramsMap = HttpUtil.getBaseParamsMap();
        paramsMap.put("token", SPUtils.getToken());
        paramsMap.put("session_id", sessionId);
        if (!Kits.Empty.check(captcha)) {
            paramsMap.put("captcha", captcha);
        }
        paramsMap.put("login_type", loginType);
        paramsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(paramsMap)) + Constants.APP_KEY));
        ApiClients.service().saveProgress(paramsMap)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(callback);

    }

    /**
     * Callback for the user record after a bind or unbind. bindAccount passes the server's record,
     * and unbindAccount passes the edited cached record.
     */
    public interface BindListener {
        void onResult(LoginResultBean.DataBean dataBean);
    }
}
