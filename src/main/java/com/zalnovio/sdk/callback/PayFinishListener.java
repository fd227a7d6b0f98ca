/*
 * BillingManager.end calls this with the SDK order id after every purchase outcome.
 */
package com.zalnovio.sdk.callback;

/** 一笔支付流程结束 */
public interface PayFinishListener {
    void onPayFinish(String orderId);
}
