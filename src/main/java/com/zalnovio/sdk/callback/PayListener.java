/*
 * BillingManager reports success and failure with both order ids and the pay type, but cancel with
 * the game order number only.
 */
package com.zalnovio.sdk.callback;

public interface PayListener {
    void onPaySuccess(String cpOrderId, String sdkOrderId, String type);

    void onPayFail(String cpOrderId, String sdkOrderId, String type, String errMsg);

    void onPayCancel(String cpOrderId);
}
