/*
 * Receives the result of the USD amount lookup for a payment and turns it into analytics events.
 * PayReportTask creates it with the payment data and an event parameter map. On success the USD
 * value is written into both before sdk_af_purchase is logged. On error the event is logged with
 * the map unchanged.
 */
package app.account;

import app.tracking.EventReporter;

import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.AmountLister;
import com.zalnovio.sdk.util.LogTool;

import java.util.HashMap;
import java.util.Map;

public final class AmountReportListener implements AmountLister {
    public final PayData payData;
    /**
     * Event parameters shared with the caller; onSuccess writes "value" into this map.
     */
    public final Map params;

    public AmountReportListener(PayData payData, HashMap params) {
        this.payData = payData;
        this.params = params;
    }

    @Override public void onError(String msg) {
        // The AppsFlyer purchase is sent only when AppsFlyer is enabled and the order type is
        // "inapp". On this error path, af_revenue is whatever amount_usd already held.
        if (EventReporter.appsFlyerDisabled) {
            LogTool.d("支付上报失败，AF未启用");
        } else if (payData.orderType.equals("inapp")) {
            HashMap<String, Object> afParams = new HashMap<>();
            afParams.put("af_currency", "USD");
            afParams.put("af_order_id", payData.getSdkOrderId());
            afParams.put("af_revenue", payData.amount_usd);
            afParams.put("product_id", payData.product_id);
            EventReporter.reportEvent("af_purchase", afParams);
        }
        Analytics.logEvent("sdk_af_purchase", params);
    }

    @Override public void onSuccess(double usdValue, int amountType) {
        this.payData.amount_usd = usdValue;
        this.params.put("value", usdValue);
        Analytics.logEvent("sdk_af_purchase", params);
        // Only amountType 1 goes on to the AppsFlyer purchase report; other types stop after the
        // sdk_af_purchase log.
        if (amountType != 1) {
            return;
        }
        if (EventReporter.appsFlyerDisabled) {
            LogTool.d("支付上报失败，AF未启用");
        } else if (payData.orderType.equals("inapp")) {
            HashMap<String, Object> afParams = new HashMap<>();
            afParams.put("af_currency", "USD");
            afParams.put("af_order_id", payData.getSdkOrderId());
            afParams.put("af_revenue", payData.amount_usd);
            afParams.put("product_id", payData.product_id);
            EventReporter.reportEvent("af_purchase", afParams);
        }
    }
}
