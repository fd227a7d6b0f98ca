/*
 * On success, closes the shared progress dialog, refreshes user data and sets quick-login state 4
 * to true; errors go to the shared handler with false.
 */
package app.bridge;

import app.account.QuickLoginState;
import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiError;
import app.user.UserDataRefresher;
import com.zalnovio.sdk.util.ProgressDialogUtil;

public final class DismissSubscriber extends ApiCallback<ApiResult> {

    @Override
    public void onNext(ApiResult result) {
        ProgressDialogUtil.getInstance().close();
        UserDataRefresher.refresh();
        QuickLoginState.updateState(4, true);
    }

    @Override
    public void onError(ApiError e) {
        ApiCallback.handleError(e, false);
    }
}
