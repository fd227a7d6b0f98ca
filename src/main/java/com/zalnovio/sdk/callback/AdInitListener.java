/*
 * Reports whether ad setup succeeded, with a reason when it fails.
 */
package com.zalnovio.sdk.callback;

public interface AdInitListener {
    void initAdSuccess();

    void initAdFailed(String msg);
}
