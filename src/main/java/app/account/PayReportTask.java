/*
 * Reports a completed payment to the backend when run. It first sends a signed "pay" event report,
 * then a signed amount report for the order number, whose result reaches an AmountReportListener.
 * Both requests need a stored token. Without a token, neither request is sent, although the event
 * parameters and listener are still built.
 */
package app.account;

import app.bridge.ApiClients;
import app.bridge.AmountReportObserver;
import app.bridge.PayReportObserver;
import app.rx.ApiClient;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;

public final class PayReportTask implements Runnable {
    public final PayData payData;

    public PayReportTask(PayData payData) {
        this.payData = payData;
    }

    @Override public void run() {
        LogTool.d("payReportEvent");
        PayReportCallback callback = new PayReportCallback();
        HashMap params = HttpUtil.getBaseParamsMap();
        params.put("app_id", Constants.APP_ID);
        params.put("type", "pay");
        params.put("os", "android");
        // The pay report is sent only with a non-empty token. The sign is added last so that it
        // covers app_id, type, os and token.
        if (!Kits.Empty.check(SPUtils.getToken())) {
            params.put("token", SPUtils.getToken());
            params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
            ApiClients.service().payReport(params)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new PayReportObserver(callback));
        }
        LogTool.d("payReportEvent PayData");
        HashMap eventParams = new HashMap<>();
        // The value starts as the payment amount in its own currency (amount_unit).
        // AmountReportListener.onSuccess later overwrites it with the USD value.
        eventParams.put("value", payData.amount);
        eventParams.put("order_id", payData.getSdkOrderId());
        eventParams.put("currency", payData.amount_unit);
        eventParams.put("product_id", payData.product_id);
        String orderNo = payData.getSdkOrderId();
        AmountReportListener listener = new AmountReportListener(payData, eventParams);
        HashMap amountParams = HttpUtil.getBaseParamsMap();
        amountParams.put("order_no", orderNo);
        // Without a token, the amount report is skipped and the method ends here.
        if (Kits.Empty.check(SPUtils.getToken()))
            return;
        amountParams.put("token", SPUtils.getToken());
        amountParams.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(amountParams)) + Constants.APP_KEY));
        ApiClients.service().amountReport(amountParams)
                .compose(ApiClient.applySchedulers())
                .compose(ApiClient.applyResult())
                .subscribe(new AmountReportObserver(listener));
    }
}
