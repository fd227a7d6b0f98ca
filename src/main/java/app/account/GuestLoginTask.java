/*
 * Runnable that starts a guest login by passing Constants.OAID to ServerLogin.loginWithToken with
 * type 6 and an empty last argument.
 */
package app.account;

import com.zalnovio.sdk.Constants;

import server.ServerLogin;

/** 游客（快捷）登录：本机设备号即游客账号 */
public final class GuestLoginTask implements Runnable {
    @Override
    public void run() {
        ServerLogin.loginWithToken(6, Constants.OAID, "");
    }
}
