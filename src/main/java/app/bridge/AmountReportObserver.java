/*
 * Subscriber for an amount report request: it reads usd_value and amount_type from the response
 * data and passes them to an AmountReportListener, or reports an error.
 */
package app.bridge;

import app.account.AmountReportListener;
import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiError;

import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.Map;

// amountReport 的订阅者：data 带回美元金额 usd_value 和金额类型 amount_type
public final class AmountReportObserver extends ApiCallback<ApiResult> {
    public final AmountReportListener listener;

    public AmountReportObserver(AmountReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(ApiResult result) {
        // The data is converted through JSON to a map, so fields are read by key whatever object
        // type data has.
        Map<String, Object> data = FastJsonUtils.toMap(FastJsonUtils.toJson(result.data));
        double usdValue;
        int amountType;
        try {
            // A missing key becomes the string "null" and fails to parse; amount_type "2" parses,
            // but "2.0" does not.
            usdValue = Double.parseDouble(String.valueOf(data.get("usd_value")));
            amountType = Integer.parseInt(String.valueOf(data.get("amount_type")));
        } catch (RuntimeException e) {
            // A parse failure reaches the listener as an error that includes the whole data map.
            listener.onError("bad amountReport data: " + data);
            return;
        }
        listener.onSuccess(usdValue, amountType);
    }

    @Override
    public void onError(ApiError e) {
        listener.onError(e.getMessage());
    }
}
