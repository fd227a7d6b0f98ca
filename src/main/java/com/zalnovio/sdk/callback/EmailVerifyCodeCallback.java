/*
 * Result of sending an email verification code, with a message on failure.
 */
package com.zalnovio.sdk.callback;

public interface EmailVerifyCodeCallback {
    void onSuccess();

    void onFail(String msg);
}
