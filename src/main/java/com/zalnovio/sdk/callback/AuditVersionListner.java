package com.zalnovio.sdk.callback;

/** getExtraGameConfig 保存的监听 */
public interface AuditVersionListner {
}
