/*
 * Sends a subscription product-details answer as JSON from BillingManager.toJson to
 * BillingManager.sendResult with code 2. It uses the overload that also takes the QueryListener
 * given at construction, so the result is tied to that caller's listener.
 */
package play;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.zalnovio.sdk.callback.QueryListener;

import java.util.List;

// 订阅商品本地化价格（localPriceSubs），结果交给调用方自己的 QueryListener
public final class SubsPriceListener implements ProductDetailsResponseListener {
    private final QueryListener listener;

    public SubsPriceListener(QueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        BillingManager.sendResult(2, BillingManager.toJson(billingResult, list), listener);
    }
}
