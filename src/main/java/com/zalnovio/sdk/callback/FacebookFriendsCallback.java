/*
 * Receives the Facebook friends result as a raw JSON string.
 */
package com.zalnovio.sdk.callback;

public interface FacebookFriendsCallback {
    void onSuccess(String json);
}
