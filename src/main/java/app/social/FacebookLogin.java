/*
 * Starts Facebook sign-in through the Facebook SDK, hands the resulting access token to the
 * account layer, and opens a configured Facebook page. login checks that the Facebook app is
 * installed and that enabled is set, and registers a FacebookLoginCallback once. It then either
 * reuses a current unexpired token or asks LoginManager for read permissions, and the SDK later
 * calls the callback, which feeds handleToken. handleToken routes the token by the static
 * loginType that login stored, so that field must be set before any token arrives.
 */
package app.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ToastUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import server.ServerLogin;

import app.account.AccountBinder;
import app.account.LoginHelper;

/**
 * 脸书登录
 */
public final class FacebookLogin {
    /**
     * Created on the first enabled login and shared with the registered callback; it stays null
     * until then.
     */
    public static CallbackManager callbackManager;
    public static boolean initialized = false, enabled = false;
    public static int loginType;

    // 启动Facebook的登录流程
    public static void login(Activity activity, int type) {
        if (!Kits.Package.isApplicationInstall(activity, "com.facebook.katana")) {
            ToastUtil.toast("Facebook not installed");
            return;
        }
        if (!enabled) {
            return;
        }
        // Stored before any SDK call because handleToken and FacebookLoginCallback read it later,
        // including from the asynchronous SDK result.
        loginType = type;
        // The class lock makes sure the callback manager is created and the callback registered
        // just once, even if login runs on two threads.
        synchronized (FacebookLogin.class) {
            if (!initialized) {
                initialized = true;
                callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());
            }
        }
        if (!initialized) {
            return;
        }

        // 如果缓存中有AccessToken，并且没有过期，则直接使用
        if (initialized) {
            LoginManager.getInstance().logOut();
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts as usable only when it is present and not yet expired; then no login
        // screen is shown and the token goes straight to handleToken.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            handleToken(accessToken);
            return;
        }

        // 启动Facebook的登录流程
        List<String> permissionList = new ArrayList<>();
        // Configured permissions replace the default list when non-empty; otherwise only
        // public_profile is requested.
        if (!Kits.Empty.check(Constants.FACEBOOK_PERMISSION)) {
            permissionList = Constants.FACEBOOK_PERMISSION;
        } else {
            permissionList.add("public_profile");
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionList);
    }

    public static void handleToken(AccessToken accessToken) {
        LogTool.d("Facebook登录成功");
        String token = accessToken.getToken();
        // An empty token ends the flow after logging out, with no routing and no failure callback.
        if (Kits.Empty.check(token)) {
            if (initialized) {
                LoginManager.getInstance().logOut();
            }
            return;
        }

        // 1-绑定, 2-解绑, 3-保存账号绑定进度, 4-快捷登录, 其他-普通登录
        if (loginType == 1) {
            AccountBinder.bindAccount(token, "", "LOGIN_FACEBOOK");
        } else if (loginType == 2) {
            // 解绑参数 渠道 access_token
            AccountBinder.unbindAccount(1, token, "");
        } else if (loginType == 3) {
            AccountBinder.saveAccountProgress(token, "", "LOGIN_FACEBOOK");
        } else if (loginType == 4) {
            // Quick login is posted to the UI thread with a delay argument of 500 and calls the
            // server with channel 1, where the Google flow uses 2.
            MainLooper.runOnUiThread(() -> ServerLogin.loginWithToken(1, token, ""), 500);
        } else {
            LoginHelper.loginByChannel("LOGIN_FACEBOOK", token);
        }
    }

    public static void openFacebookPage() {
        // Each missing piece (the activity, the support config, or its fb address) is logged and
        // stops the call.
        if (AwInSDK.mActivity == null) {
            LogTool.e("Activity is null");
            return;
        }
        SdkConfigBean.DataBean.KefuBean kefuBean = Constants.KEFU_BEAN;
        if (kefuBean == null) {
            LogTool.e("kefuBean information is null");
            return;
        }
        if (Kits.Empty.check(kefuBean.fb)) {
            LogTool.e("facebook service url is empty");
            return;
        }

        if (!Kits.Package.isApplicationInstall(AwInSDK.mActivity, "com.facebook.katana")) {
            Kits.App.openBrowser(AwInSDK.mActivity, kefuBean.fb);
        } else {
            String url = "fb://facewebmodal/f?href=" + kefuBean.fb;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
            AwInSDK.mActivity.startActivity(intent);
        }
    }
}
