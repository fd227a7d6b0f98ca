/*
 * Receives channel or deep-link info as a code and a JSON string.
 */
package com.zalnovio.sdk.callback;

/** 渠道 / 深度链接信息 */
public interface ChannelInfoCallback {
    void onSuccess(int code, String json);
}
