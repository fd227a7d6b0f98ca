/*
 * Command result: the data on success, or a code and message on failure.
 */
package com.zalnovio.sdk.callback;

public interface ExeCmdListener {
    void onSuccess(String cmd, String data);

    void onFail(String cmd, int code, String msg);
}
