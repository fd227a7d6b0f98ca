/*
 * Adapts a pay report request to PayReportCallback: any successful result calls onSuccess without
 * reading data, and any ApiError passes only its message to onError.
 */
package app.bridge;

import app.account.PayReportCallback;
import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiError;

// payReport 的订阅者
public final class PayReportObserver extends ApiCallback<ApiResult> {
    public final PayReportCallback callback;

    public PayReportObserver(PayReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(ApiResult result) {
        callback.onSuccess();
    }

    @Override
    public void onError(ApiError e) {
        callback.onError(e.getMessage());
    }
}
