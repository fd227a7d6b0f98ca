/*
 * Cross-promotion outcome: success, or failure with a message.
 */
package com.zalnovio.sdk.callback;

public interface CrossPromotionCallback {
    void onSuccess();

    void onFail(String msg);
}
