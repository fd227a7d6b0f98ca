/*
 * Gets the raw response string after saving user game data.
 */
package com.zalnovio.sdk.callback;

/** dataReport 204：保存用户游戏数据 */
public interface SaveUserGameDataCallback {
    void onSuccessResult(String result);
}
