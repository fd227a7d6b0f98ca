/*
 * Receives login results: user data on success or bind, a message on failure, a logout code.
 */
package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.LoginResultBean;

public interface LoginListener {
    void onLoginSuccess(LoginResultBean.DataBean data);

    void onLoginFail(String msg);

    void onLogout(int code);

    void onBindResult(LoginResultBean.DataBean data);
}
