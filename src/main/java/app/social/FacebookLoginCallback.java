/*
 * Receives the result of the Facebook login started by FacebookLogin and sends successful tokens
 * to FacebookLogin.handleToken. Cancel and error both show a toast and report failure to the SDK
 * login listener only for loginType 0 or 4, so bind, unbind and save-progress requests end without
 * a listener call.
 */
package app.social;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        // A success without a token is only logged, and the listener is not told.
        if (accessToken == null) {
            LogTool.e("accessToken is empty!");
        } else {
            FacebookLogin.handleToken(accessToken);
        }
    }

    @Override
    public void onCancel() {
        ToastUtil.toast("onCancel");

        LogTool.d("Facebook登录取消");
        if (FacebookLogin.loginType == 0 || FacebookLogin.loginType == 4) {
            AwInSDK.loginListener.onLoginFail("Cancel");
        }
    }

    @Override
    public void onError(FacebookException exception) {
        ToastUtil.toast(exception.getMessage());

        LogTool.e("Facebook登录错误：" + exception.toString());
        // The exception text is saved as a facebook_login_failed event, while the listener still
        // receives the string Cancel.
        String errorDetails = exception.toString();
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = "facebook_login_failed";
        eventsBean.properties.put("report_content", errorDetails);
        SPUtils.saveEventData(eventsBean);

        if (FacebookLogin.loginType == 0 || FacebookLogin.loginType == 4) {
            AwInSDK.loginListener.onLoginFail("Cancel");
        }
    }
}
