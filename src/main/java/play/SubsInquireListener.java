/*
 * Passes a subscription product-details answer, serialized by BillingManager.toJson, to
 * BillingManager.sendResult with code 2, the code GroupInquireListener and SubsPriceListener also
 * use.
 */
package play;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

// 订阅商品本地化价格（queryLocalPriceSubs），结果交给 BillingManager.sendResult
public final class SubsInquireListener implements ProductDetailsResponseListener {
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        BillingManager.sendResult(2, BillingManager.toJson(billingResult, list));
    }
}
