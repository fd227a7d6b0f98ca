/*
 * Purchase request built by the game; the SDK order id is added once the platform creates the
 * order.
 */
package com.zalnovio.sdk.bean;

/** 游戏发起的支付 */
public class PayData {
    public String product_id;
    public String product_name;
    public double amount;
    public double amount_usd;
    public String amount_unit;
    public String orderType;
    public String notify_url;
    public String orderNum;
    public String site_uid;
    public String ext;
    /**
     * Defaults to an empty string rather than null, so this field is always present.
     */
    public String basePlanId = "";
    // 平台下单应答里的 SDK 订单号
    public String sdkOrderId;

    public String getSdkOrderId() {
        return sdkOrderId;
    }
}
