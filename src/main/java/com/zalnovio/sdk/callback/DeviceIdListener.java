package com.zalnovio.sdk.callback;

/** setDeviceCodeCallback 保存的监听 */
public interface DeviceIdListener {
}
