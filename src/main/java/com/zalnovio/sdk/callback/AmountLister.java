/*
 * Returns a USD value with an amount type, or an error message.
 */
package com.zalnovio.sdk.callback;

public interface AmountLister {
    void onSuccess(double usdValue, int amountType);

    void onError(String msg);
}
