/*
 * Generic outcome: a result string on success or an error message.
 */
package com.zalnovio.sdk.callback;

public interface ResultListener {
    void onSuccess(String result);

    void onError(String msg);
}
