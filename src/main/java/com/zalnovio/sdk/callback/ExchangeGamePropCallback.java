/*
 * Single method that receives the exchange result as a plain string.
 */
package com.zalnovio.sdk.callback;

/** dataReport 10090：兑换道具结果 */
public interface ExchangeGamePropCallback {
    void onSuccessResult(String result);
}
