/*
 * Receives the invite share bean on success, or an error message.
 */
package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.ShareInfoBean;

public interface onInviteGoResultListener {
    void onSuccess(ShareInfoBean bean);

    void onError(String msg);
}
