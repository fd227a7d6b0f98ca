/*
 * Hands the product-details answer of an in-app price query to BillingManager.sendResult with code
 * 1, after BillingManager.toJson turns the result and list into JSON.
 */
package play;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

// 内购商品本地化价格（queryLocalPriceInapp），结果交给 BillingManager.sendResult
public final class InappInquireListener implements ProductDetailsResponseListener {
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        BillingManager.sendResult(1, BillingManager.toJson(billingResult, list));
    }
}
