/*
 * Bridges the friends-list request to an SDK callback: success closes the progress dialog and
 * hands over the bean's data serialized as JSON, while failure runs the shared error handler and
 * passes the error message to that same success method.
 */
package app.bridge;

import app.callback.ApiCallback;
import app.rx.ApiError;
import com.zalnovio.sdk.bean.FacebookFriendsBean;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

/**
 * Passes the loaded Facebook friends list to the callback as JSON.
 */
public final class FacebookFriendsSubscriber extends ApiCallback<FacebookFriendsBean> {

    public final FacebookFriendsCallback callback;

    public FacebookFriendsSubscriber(FacebookFriendsCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onNext(FacebookFriendsBean facebookFriendsBean) {
        ProgressDialogUtil.getInstance().close();
        // A null bean or absent callback leaves the dialog closed with nothing reported.
        if (callback != null && facebookFriendsBean != null) {
            callback.onSuccess(FastJsonUtils.toJson(facebookFriendsBean.data));
        }
    }

    @Override
    public void onError(ApiError e) {
        ApiCallback.handleError(e, false);
        // The error message is delivered through onSuccess as well
        if (callback != null) {
            // The callback gets either JSON data or a plain message through one method.
            callback.onSuccess(e.getMessage());
        }
    }
}
