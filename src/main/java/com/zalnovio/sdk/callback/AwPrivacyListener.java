package com.zalnovio.sdk.callback;

/** setAwPrivacyListener 保存的监听 */
public interface AwPrivacyListener {
}
