/*
 * Runs Google Play Billing through static shared state: one BillingClient, the purchase in
 * progress (payData, payType) and the last price-query results. init builds and connects the
 * client, and pay queries the product, picks an offer and launches the purchase flow. Play answers
 * in onPurchasesUpdated, which consumes or acknowledges, posts a PayReportTask and notifies
 * AwInSDK.payListener. Every outcome passes through end, which clears payData and tells the finish
 * listener, so payData is non-null only while a purchase is open.
 */
package play;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.QueryListener;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.PayReportTask;

/**
 * Google Play 结算：连接、本地化价格查询、购买。价格查询一次只跑一个（queryStarted），sendResult 结束它。
 */
public final class BillingManager {
    /**
     * Built once by init and shared by every purchase; null until init runs.
     */
    public static BillingClient billingClient;
    /**
     * sendResult(type, result) resets it to false when the query answers.
     */
    public static boolean queryStarted;
    /**
     * Gets the result of the two-argument sendResult; the three-argument form uses its own
     * listener instead.
     */
    public static InquireLisener inquireListener;
    // 最近一次查询结果（1 内购 / 2 订阅）
    public static String inappResult = "[]";
    public static String subsResult = "[]";
    // 空商品列表的结果
    public static final String defaultInappResult = "[]";
    public static final String defaultSubsResult = "[]";

    // 进行中的支付
    public static PayData payData;
    /**
     * The pay type string passed to pay, echoed back in onPaySuccess and onPayFail.
     */
    public static String payType;

    /**
     * Builds the client once and (re)connects it. Called after the SDK config is in force.
     */
    public static void init(Activity activity) {
        if (billingClient == null) {
            // The listener routes every purchase answer to onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(BillingManager::onPurchasesUpdated)
                    .enablePendingPurchases()
                    .build();
        }
        // A connected client is reused; otherwise a new connection attempt starts.
        if (billingClient.isReady()) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Setup results are only logged; a client that failed to connect stays not ready,
                // and pay then calls init again.
                LogTool.d("billing setup: " + result.getResponseCode() + " " + result.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogTool.d("billing disconnected");
            }
        });
    }

    /**
     * Ends the price query in flight: stores the result and answers the game's listener.
     */
    public static void sendResult(int type, String result) {
        // Type 1 stores in-app results; every other value, e.g. 2 or 0, goes to the subscription
        // slot.
        if (type == 1) {
            inappResult = result;
        } else {
            subsResult = result;
        }
        queryStarted = false;
        LogTool.d("localPriceResult " + type + ": " + result);
        if (inquireListener != null) {
            inquireListener.localPriceResult(result);
        }
    }

    /**
     * Answers one caller directly and leaves queryStarted and the stored results unchanged.
     */
    public static void sendResult(int type, String result, QueryListener listener) {
        LogTool.d("localPrice " + type + ": " + result);
        if (listener != null) {
            listener.localPriceResult(result);
        }
    }

    /**
     * Product details as the JSON array the game gets: one object per in-app product, and one per
     * offer (base plan or offer) of a subscription, priced by its last (recurring) phase.
     */
    public static String toJson(BillingResult result, List<ProductDetails> list) {
        List<Map<String, Object>> items = new ArrayList<>();
        // A failed query or a null list gives the same "[]" as an empty product list.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            LogTool.d("queryProductDetails failed: " + result.getResponseCode() + " " + result.getDebugMessage());
            return "[]";
        }
        for (ProductDetails details : list) {
            ProductDetails.OneTimePurchaseOfferDetails oneTime = details.getOneTimePurchaseOfferDetails();
            if (oneTime != null) {
                items.add(item(details.getProductId(), oneTime.getFormattedPrice(), oneTime.getPriceAmountMicros(), oneTime.getPriceCurrencyCode()));
            }
            if (details.getSubscriptionOfferDetails() == null) {
                continue;
            }
            for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
                List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                // The last phase is the recurring price: for phases [free trial, 4.99 per month],
                // the item shows 4.99 and that phase's billing period.
                ProductDetails.PricingPhase phase = phases.get(phases.size() - 1);
                Map<String, Object> item = item(details.getProductId(), phase.getFormattedPrice(), phase.getPriceAmountMicros(), phase.getPriceCurrencyCode());
                item.put("base_plan_id", offer.getBasePlanId());
                // offer_id is null for a plain base plan offer.
                item.put("offer_id", offer.getOfferId());
                item.put("billing_period", phase.getBillingPeriod());
                items.add(item);
            }
        }
        return FastJsonUtils.toJson(items);
    }

    private static Map<String, Object> item(String productId, String price, long micros, String currency) {
        Map<String, Object> item = new HashMap<>();
        item.put("product_id", productId);
        item.put("price", price);
        // Micros to units as a double: 4990000 becomes 4.99.
        item.put("amount", micros / 1000000.0);
        item.put("amount_unit", currency);
        return item;
    }

    /**
     * Starts the Play purchase of payData (its orderType is the product type, "inapp" or "subs"; a
     * non-empty basePlanId picks the subscription's base plan). The answer comes in onPurchasesUpdated.
     */
    public static void pay(PayData data, String type) {
        // Stored first, so payFailed can report even when the client is not ready.
        payData = data;
        payType = type;
        if (billingClient == null || !billingClient.isReady()) {
            payFailed("billing not ready");
            // 重新连接，供下一次支付
            init(AwInSDK.mActivity);
            return;
        }
        // Only orderType "subs" queries a subscription; any other value, including null, is
        // treated as in-app.
        String productType = BillingClient.ProductType.SUBS.equals(data.orderType) ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(data.product_id).setProductType(productType).build());
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (result, list) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || Kits.Empty.check(list)) {
                payFailed("product not found: " + data.product_id + " " + result.getDebugMessage());
                return;
            }
            // Only one product was queried, so the first entry is that product.
            ProductDetails details = list.get(0);
            BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
            // In-app products have no offer list and go straight to launch.
            if (details.getSubscriptionOfferDetails() != null) {
                String offerToken = null;
                for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
                    // Keeps the first matching offer: with an empty basePlanId, the first offer
                    // overall; otherwise the first whose base plan id equals it. For offers
                    // [monthly trial, monthly, yearly] and basePlanId yearly, the third offer's
                    // token is used.
                    if (offerToken == null && (Kits.Empty.check(data.basePlanId) || data.basePlanId.equals(offer.getBasePlanId()))) {
                        offerToken = offer.getOfferToken();
                    }
                }
                if (offerToken == null) {
                    payFailed("base plan not found: " + data.basePlanId);
                    return;
                }
                params.setOfferToken(offerToken);
            }
            List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
            paramsList.add(params.build());
            // Uses AwInSDK.mActivity as the host; an OK launch means the answer comes later
            // through onPurchasesUpdated.
            BillingResult launch = billingClient.launchBillingFlow(AwInSDK.mActivity, BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build());
            if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                payFailed(launch.getResponseCode() + ":" + launch.getDebugMessage());
            }
        });
    }

    /**
     * Purchase answer: a purchased item is consumed (in-app) or acknowledged (subscription),
     * reported to the platform, and told to the game as success.
     */
    public static void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        PayData data = payData;
        // With no open purchase, e.g. after end has already run, the update is ignored.
        if (data == null) {
            return;
        }
        int code = result.getResponseCode();
        LogTool.d("onPurchasesUpdated " + code + " " + result.getDebugMessage());
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel ends the purchase and reports only the game order number.
            end(data);
            if (AwInSDK.payListener != null) {
                AwInSDK.payListener.onPayCancel(data.orderNum);
            }
            return;
        }
        if (code != BillingClient.BillingResponseCode.OK || purchases == null) {
            payFailed(code + ":" + result.getDebugMessage());
            return;
        }
        boolean paid = false;
        for (Purchase purchase : purchases) {
            // Pending and other non-purchased states are skipped and do not count as paid.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            paid = true;
            LogTool.d("purchased " + purchase.getOrderId());
            String token = purchase.getPurchaseToken();
            if (BillingClient.ProductType.SUBS.equals(data.orderType)) {
                if (!purchase.isAcknowledged()) {
                    // Subscriptions are acknowledged once. Results of acknowledge and consume are
                    // only logged, and success is reported without waiting for them.
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(),
                            r -> LogTool.d("acknowledgePurchase " + r.getResponseCode()));
                }
            } else {
                // Consuming an in-app purchase lets the same product be bought again.
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(),
                        (r, t) -> LogTool.d("consumeAsync " + r.getResponseCode()));
            }
        }
        if (!paid) {
            // A list holding only pending purchases reports failure with this message.
            payFailed("purchase pending");
            return;
        }
        // end runs before reporting, so payData is already null when the listeners run, and a new
        // pay started from a listener is not cleared.
        end(data);
        // The report task is posted to run later on the main thread.
        MainLooper.getInstance().post(new PayReportTask(data));
        if (AwInSDK.payListener != null) {
            AwInSDK.payListener.onPaySuccess(data.orderNum, data.getSdkOrderId(), payType);
        }
    }

    public static void payFailed(String msg) {
        PayData data = payData;
        // Logged even when no purchase is open, then ignored.
        LogTool.d("pay failed: " + msg);
        if (data == null) {
            return;
        }
        // Clearing first means onPayFail runs with no purchase open, matching the success path.
        end(data);
        if (AwInSDK.payListener != null) {
            AwInSDK.payListener.onPayFail(data.orderNum, data.getSdkOrderId(), payType, msg);
        }
    }

    // 本次支付流程结束
    private static void end(PayData data) {
        // Clearing payData makes any second outcome for the same purchase a no-op.
        payData = null;
        if (AwInSDK.mPayFinishListener != null) {
            // The finish listener gets the SDK order id, not the game's order number.
            AwInSDK.mPayFinishListener.onPayFinish(data.getSdkOrderId());
        }
    }
}
