/*
 * Reports whether the in-app review flow succeeded, with a message on failure.
 */
package com.zalnovio.sdk.callback;

/** 应用内评价流程结果 */
public interface ReviewListener {
    void onSuccess();

    void onFail(String msg);
}
