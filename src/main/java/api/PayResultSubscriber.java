/*
 * Second step of a payment: once the platform creates an order, its order_id is stored on the
 * PayData and BillingManager.pay starts the Google Play purchase; on error the progress dialog
 * closes and the game gets onPayFail.
 */
package api;

import app.callback.ApiCallback;
import app.callback.ApiResult;
import app.rx.ApiError;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.Map;

import play.BillingManager;

/**
 * 平台下单结果：记下平台订单号，关闭进度框，再拉起 Google Play 购买。
 */
public final class PayResultSubscriber extends ApiCallback<ApiResult> {
    public final PayData payData;
    public final String payType;

    public PayResultSubscriber(PayData payData, String payType) {
        this.payData = payData;
        this.payType = payType;
    }

    @Override
    public void onNext(ApiResult result) {
        Map<String, Object> data = FastJsonUtils.toMap(FastJsonUtils.toJson(result.data));
        // String.valueOf turns a missing order_id key into the text "null", while a null map
        // leaves sdkOrderId null.
        payData.sdkOrderId = data == null ? null : String.valueOf(data.get("order_id"));
        LogTool.d("getPayResult order_id: " + payData.sdkOrderId);
        // Closed before BillingManager.pay, so the purchase flow starts with no progress dialog
        // shown.
        ProgressDialogUtil.getInstance().close();
        BillingManager.pay(payData, payType);
    }

    @Override
    public void onError(ApiError e) {
        ProgressDialogUtil.getInstance().close();
        handleError(e, false);
        if (AwInSDK.payListener != null) {
            // The second argument is always empty here; the game's own orderNum identifies the
            // failed payment.
            AwInSDK.payListener.onPayFail(payData.orderNum, "", payType, e.getMessage());
        }
    }
}
