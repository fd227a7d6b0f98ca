/*
 * Passes invite share info to the caller's listener, turning a missing body or missing data into
 * an error message.
 */
package api;

import app.callback.ApiCallback;
import app.rx.ApiError;

import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.callback.onInviteGoResultListener;

/**
 * 邀请分享信息（图片、标题、描述）的回调，交给 listener 生成并分享邀请链接。
 */
public final class InviteShareSubscriber extends ApiCallback<ShareInfoBean> {
    public final onInviteGoResultListener listener;

    public InviteShareSubscriber(onInviteGoResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(ShareInfoBean bean) {
        // listener.onSuccess only ever sees a bean with non-null data.
        if (bean == null || bean.data == null) {
            listener.onError("share info is empty");
            return;
        }
        listener.onSuccess(bean);
    }

    @Override
    public void onError(ApiError e) {
        // The shared error handling runs first, then the listener gets the error message.
        ApiCallback.handleError(e, false);
        listener.onError(e.getMessage());
    }
}
