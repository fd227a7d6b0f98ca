/*
 * Gets price JSON from the three-argument BillingManager.sendResult, one caller at a time.
 */
package com.zalnovio.sdk.callback;

/** 本地化价格查询结果（JSON） */
public interface QueryListener {
    void localPriceResult(String result);
}
