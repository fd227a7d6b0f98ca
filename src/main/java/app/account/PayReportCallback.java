/*
 * Result handler for payment reports that only writes success or the failure message to the log.
 */
package app.account;

import com.zalnovio.sdk.util.LogTool;

// 支付上报结果
public final class PayReportCallback {
    public void onSuccess() {
        LogTool.d("payReport success");
    }

    public void onError(String msg) {
        LogTool.d("payReport failed: " + msg);
    }
}
