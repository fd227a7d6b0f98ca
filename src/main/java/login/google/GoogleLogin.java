/*
 * Runs Google sign-in through the AndroidX Credential Manager and routes the returned Google ID
 * token to the account layer, much like the Facebook flow. login lazily builds the credential
 * manager, the sign-in option and the request from serverClientId, clears stored credential state,
 * then requests a credential asynchronously. The callback inspects the result and dispatches on
 * the static loginType. clearCredentials is shared by login and by the empty-token path. The
 * request, the cancellation signal and the executor are created once and reused by every later
 * call.
 */
package login.google;

import android.app.Activity;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.account.AccountBinder;
import app.account.LoginHelper;

/**
 * 谷歌登录
 */

public final class GoogleLogin {
    /**
     * Must be set to a non-empty id before login; while it is empty, login shows a toast and
     * returns without initializing.
     */
    public static String serverClientId = "";
    public static boolean initialized = false;
    /**
     * Set just before each credential request and read by the asynchronous callback to choose what
     * to do with the token.
     */
    public static int loginType;

    public static CredentialManager credentialManager;
    public static GetSignInWithGoogleOption signInOption;
    public static GetCredentialRequest request;
    public static CancellationSignal cancellationSignal;
    /**
     * One background thread runs the callbacks of both the credential request and the clear
     * request.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static void login(Activity activity, int type) {
        // The progress dialog opened here is closed by each early return below and by both
        // credential callbacks.
        ProgressDialogUtil.getInstance().show();
        // Initialization happens once and only when serverClientId is present. The manager built
        // here uses AwInSDK.mActivity, and the request binds the id as it was at that moment.
        if (!initialized) {
            if (Kits.Empty.check(serverClientId)) {
                ToastUtil.toast("GoogleServerClientId is empty~!");
            } else {
                credentialManager = CredentialManager.Companion.create(AwInSDK.mActivity);
                signInOption = new GetSignInWithGoogleOption.Builder(serverClientId).build();

                request = new GetCredentialRequest.Builder().addCredentialOption(signInOption).build();

                cancellationSignal = new CancellationSignal();
                cancellationSignal.setOnCancelListener(new GoogleCancelListener());
                initialized = true;
            }
        }

        if (!initialized) {
            ProgressDialogUtil.getInstance().close();
            return;
        }

        // The id is checked again on each call because the field is public and can be emptied
        // after initialization.
        if (Kits.Empty.check(serverClientId)) {
            ToastUtil.toast("GoogleServerClientId is empty~!");
            ProgressDialogUtil.getInstance().close();
            return;
        }

        // 清除所有的登录数据
        clearCredentials();

        // loginType is stored after the clear request is issued and before the credential request,
        // so the callback sees the type of this call. The manager is rebuilt with the calling
        // activity, which getCredentialAsync also receives.
        loginType = type;
        credentialManager = CredentialManager.Companion.create(activity);
        // The callbacks below run on the shared single-thread executor, off the main thread.
        credentialManager.getCredentialAsync(
                activity,
                request,
                cancellationSignal,
                EXECUTOR,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onError(GetCredentialException e) {
                        LogTool.e("Error getting(or preparing)credential:" + FastJsonUtils.toJson(e));
                        // Only normal (0) and quick (4) logins report failure to the listener; the
                        // error is also saved in JSON form as a google_login_failed event.
                        if (loginType == 0 || loginType == 4) {
                            AwInSDK.loginListener.onLoginFail(e.getMessage());
                        }
                        ProgressDialogUtil.getInstance().close();
                        String errorDetails = FastJsonUtils.toJson(e);
                        EventData.EventsBean eventsBean = new EventData.EventsBean();
                        eventsBean.event = "google_login_failed";
                        eventsBean.properties.put("report_content", errorDetails);
                        SPUtils.saveEventData(eventsBean);
                    }

                    @Override
                    public void onResult(GetCredentialResponse r) {
                        LogTool.d("onResult-----" + r.getCredential().getType());
                        Credential credential = r.getCredential();
                        // Only a CustomCredential carrying the Google ID token type leads to a
                        // login action. Password, passkey and other credentials end with the
                        // dialog closed and no listener call.
                        if (credential instanceof PublicKeyCredential) {
                            ((PublicKeyCredential) credential).getAuthenticationResponseJson();
                        } else if (credential instanceof PasswordCredential) {
                            PasswordCredential passwordCredential = (PasswordCredential) credential;
                            passwordCredential.getId();
                            passwordCredential.getPassword();
                        } else if (credential instanceof CustomCredential) {
                            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.Companion.createFrom(
                                        ((CustomCredential) credential).getData());
                                // 使用googleIdTokenCredential检索发行的Google ID令牌
                                String idToken = googleIdTokenCredential.getIdToken();
                                String id = googleIdTokenCredential.getId();
                                String displayName = googleIdTokenCredential.getDisplayName();
                                googleIdTokenCredential.getProfilePictureUri();
                                LogTool.d("google uid:" + id + " name:" + displayName);
                                // An empty ID token clears the credential state and ends without a
                                // listener call.
                                if (Kits.Empty.check(idToken)) {
                                    // 结束登录状态
                                    clearCredentials();
                                } else {
                                    if (loginType == 1) {
                                        AccountBinder.bindAccount(idToken, "", "LOGIN_GOOGLE");
                                    } else if (loginType == 2) {
                                        // 解绑参数 渠道 access_token
                                        AccountBinder.unbindAccount(2, idToken, "");
                                    } else if (loginType == 3) {
                                        AccountBinder.saveAccountProgress(idToken, "", "LOGIN_GOOGLE");
                                    } else if (loginType == 4) {
                                        // Quick login is wrapped in TokenLoginRunnable and posted
                                        // to the UI thread with a delay argument of 500, so the
                                        // server login leaves the executor thread.
                                        MainLooper.runOnUiThread(new TokenLoginRunnable(idToken), 500);
                                    } else {
                                        LoginHelper.loginByChannel("LOGIN_GOOGLE", idToken);
                                    }
                                }
                            } else {
                                LogTool.e("google Unexpected type of credentia 1");
                                // A custom credential of another type is reported as a failure
                                // only for normal or quick login.
                                if (loginType == 0 || loginType == 4) {
                                    AwInSDK.loginListener.onLoginFail("token 为空");
                                }
                            }
                        } else {
                            LogTool.e("google Unexpected type of credentia 2");
                        }
                        ProgressDialogUtil.getInstance().close();
                    }
                }
        );
    }

    /**
     * Asks the credential manager to clear stored credential state, and only logs the result,
     * error or cancellation. With no manager created yet the call does nothing, so it takes effect
     * only once login has initialized.
     */
    public static void clearCredentials() {
        ClearCredentialStateRequest clearCredentialStateRequest = new ClearCredentialStateRequest();
        CancellationSignal clearSignal = new CancellationSignal();
        clearSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                LogTool.e("GoogleLoginOut onCancel");
            }
        });
        if (credentialManager != null) {
            credentialManager.clearCredentialStateAsync(clearCredentialStateRequest, clearSignal, EXECUTOR, new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void t) {
                    LogTool.e("GoogleLoginOut onSuccess" + FastJsonUtils.toJson(t));
                }

                @Override
                public void onError(ClearCredentialException e) {
                    LogTool.e("onError:" + e.toString());
                }
            });
        }
    }
}
