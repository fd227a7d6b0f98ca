/*
 * Gets the raw response string for the user data read.
 */
package com.zalnovio.sdk.callback;

/** dataReport 205：读取用户游戏数据 */
public interface GameUserDataCallback {
    void onSuccessResult(String result);
}
