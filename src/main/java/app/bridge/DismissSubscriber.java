package app.bridge;

import app.account.QuickLoginState;
import app.api.ApiCallback;
import app.api.ApiResult;
import app.error.ApiError;
import app.user.UserDataRefresher;
import com.zalnovio.sdk.util.ProgressDialogUtil;

public final class DismissSubscriber extends ApiCallback<ApiResult> {

    @Override
    public final void onNext(ApiResult result) {
        ProgressDialogUtil.getInstance().close();
        UserDataRefresher.refresh();
        QuickLoginState.setState(4, true);
    }

    @Override
    public final void onError(ApiError e) {
        // Errors only go to handleError; user data and quick-login state stay unchanged.
        ApiCallback.handleError(e, false);
    }
}
