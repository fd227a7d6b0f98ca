/*
 * Forwards the product-details answer for one subscription's offers to BillingManager.sendResult
 * as JSON from BillingManager.toJson, with code 2, the code the subscription listeners also pass.
 */
package play;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

// 单个订阅商品各方案的本地化价格（queryLocalPriceSubsGroup），结果交给 BillingManager.sendResult
public final class GroupInquireListener implements ProductDetailsResponseListener {
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        BillingManager.sendResult(2, BillingManager.toJson(billingResult, list));
    }
}
