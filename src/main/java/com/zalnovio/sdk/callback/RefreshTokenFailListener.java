package com.zalnovio.sdk.callback;

/** setRefreshTokenFailListener 保存的监听 */
public interface RefreshTokenFailListener {
}
