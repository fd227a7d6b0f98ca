/*
 * Hands the crossPromotion share template from the API response to a ResultListener as text,
 * reporting an empty or failed response through listener.onError.
 */
package api;

import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiError;

import com.zalnovio.sdk.callback.ResultListener;
import com.zalnovio.sdk.util.Kits;

/**
 * crossPromotion 的分享模板回调：data 是 OneLink 模板 id。
 */
public final class ShareTemplateSubscriber extends ApiCallback<ApiResult> {
    public final ResultListener listener;

    public ShareTemplateSubscriber(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(ApiResult result) {
        // Both a null result and empty data end here, so onSuccess never gets an empty template.
        if (result == null || Kits.Empty.check(result.data)) {
            listener.onError("share template is empty");
            return;
        }
        // The data is passed as text whatever its type, via String.valueOf.
        listener.onSuccess(String.valueOf(result.data));
    }

    @Override
    public void onError(ApiError e) {
        ApiCallback.handleError(e, false);
        listener.onError(e.getMessage());
    }
}
