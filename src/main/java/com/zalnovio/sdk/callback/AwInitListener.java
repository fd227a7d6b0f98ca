/*
 * SDK init result: the channel id on success, a message on failure.
 */
package com.zalnovio.sdk.callback;

public interface AwInitListener {
    void initSDKSuccess(String channelId);

    void initSDKFailed(String msg);
}
