/*
 * Passes the outcome of an email verification code request to AwInSDK.emailVerifyCodeCallback. It
 * closes the progress dialog before reporting success and passes the error message on failure.
 */
package app.account;

import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiError;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.ProgressDialogUtil;

/** 邮箱验证码回调订阅 */
public final class EmailVerifyCodeSubscriber extends ApiCallback<ApiResult> {
    @Override
    public void onError(ApiError error) {
        handleError(error, true);
        // The callback is called without a null check, so it must be set before this subscriber is
        // used.
        AwInSDK.emailVerifyCodeCallback.onFail(error.getMessage());
    }

    @Override
    public void onNext(ApiResult result) {
        ProgressDialogUtil.getInstance().close();
        AwInSDK.emailVerifyCodeCallback.onSuccess();
    }
}
