/*
 * Gets the raw response string after saving the game config.
 */
package com.zalnovio.sdk.callback;

/** dataReport 206：保存游戏配置 */
public interface SaveGameConfigDataCallback {
    void onSuccessResult(String result);
}
