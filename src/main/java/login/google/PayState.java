package login.google;

/**
 * Google 支付配置。
 */
public final class PayState {
    // 配置下发的 google 支付编号（pay_no.google）
    public static String googlePayNo;
    // 下单时的支付渠道
    public static String channel = "google";
}
