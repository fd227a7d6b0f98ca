/*
 * Gets the raw response string for the config read call.
 */
package com.zalnovio.sdk.callback;

/** dataReport 207：读取游戏配置 */
public interface GameConfigDataCallback {
    void onSuccessResult(String result);
}
