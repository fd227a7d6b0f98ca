/*
 * BillingManager.sendResult(type, result) passes the stored price JSON array here.
 */
package com.zalnovio.sdk.callback;

/** 本地化价格查询结果（JSON） */
public interface InquireLisener {
    void localPriceResult(String result);
}
