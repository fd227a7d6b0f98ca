/*
 * Receives subscription order data as JSON, or a failure message.
 */
package com.zalnovio.sdk.callback;

/** 订阅订单查询 */
public interface SubsIndentListener {
    void onSuccess(String json);

    void onFail(String msg);
}
