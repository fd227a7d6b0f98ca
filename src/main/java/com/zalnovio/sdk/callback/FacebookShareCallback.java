/*
 * Reports a Facebook share outcome: post id on success, message on error.
 */
package com.zalnovio.sdk.callback;

public interface FacebookShareCallback {
    void onFacebookShareSuccess(String postId);

    void onFacebookShareError(String msg);
}
