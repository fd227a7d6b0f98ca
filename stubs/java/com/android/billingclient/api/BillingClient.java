// Stand-in for Google Play Billing's BillingClient. Products come from the catalogue /billing/products.json (what
// the Play Console would hold); a purchase answers USER_CANCELED (unpaid) unless a test sets testPays, then OK with a
// new Purchase (order id and token made per purchase) that stays owned until consumed. Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BillingClient {
    public static boolean testPays;
    /** Purchases the device's account owns (consumed ones are removed). */
    public static final List<Purchase> purchases = new ArrayList<>();
    private static Map<String, String> catalogue;

    public @interface ProductType {
        String INAPP = "inapp", SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub, and build() accepts a null listener, which Play Billing's
         * builder rejects.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds on the next main-looper turn; unlike Play Billing, setup never fails and
     * onBillingServiceDisconnected is never called.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product p : params.products) {
                ProductDetails details = product(p.productId);
                if (details != null && details.getProductType().equals(p.productType)) found.add(details);
            }
        }
        BillingResult r = ready ? result(BillingResponseCode.OK, "") : disconnected();
        main.post(() -> responseListener.onProductDetailsResponse(r, found));
    }

    /**
     * No purchase screen opens and the activity and offer token are ignored; the outcome comes at
     * once from owned purchases and testPays.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        String productId = details.getProductId();
        synchronized (purchases) {
            for (Purchase owned : purchases) {
                if (owned.getProducts().contains(productId)) {
                    main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null));
                    return result(BillingResponseCode.OK, "");
                }
            }
        }
        if (!testPays) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
            return result(BillingResponseCode.OK, "");
        }
        Random r = new Random();
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 24) + ".AO-J1O"
                + Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", String.format("GPA.33%02d-%04d-%04d-%05d", r.nextInt(100), r.nextInt(10000), r.nextInt(10000), r.nextInt(100000)))
                    .put("packageName", context.getPackageName())
                    .put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("acknowledged", false)
                    .put("autoRenewing", ProductType.SUBS.equals(details.getProductType()));
            Purchase purchase = new Purchase(json.toString());
            synchronized (purchases) {
                purchases.add(purchase);
            }
            Log.i("Billing", "purchased " + json);
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = owned(params.purchaseToken, false);
        if (purchase != null) {
            try {
                purchase.json.put("acknowledged", true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        BillingResult r = !ready ? disconnected() : purchase == null
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.") : result(BillingResponseCode.OK, "");
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(r));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = ready ? owned(params.purchaseToken, true) : null;
        BillingResult r = !ready ? disconnected() : purchase == null
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.") : result(BillingResponseCode.OK, "");
        main.post(() -> responseListener.onConsumeResponse(r, params.purchaseToken));
    }

    private static Purchase owned(String token, boolean remove) {
        synchronized (purchases) {
            for (Purchase p : purchases) {
                if (p.getPurchaseToken().equals(token)) {
                    if (remove) purchases.remove(p);
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * A missing /billing/products.json makes the first lookup throw IllegalStateException, while
     * Play Billing queries the store.
     */
    private static synchronized ProductDetails product(String productId) {
        try {
            if (catalogue == null) {
                catalogue = new LinkedHashMap<>();
                try (InputStream in = BillingClient.class.getResourceAsStream("/billing/products.json")) {
                    JSONArray all = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    for (int i = 0; i < all.length(); i++) {
                        catalogue.put(all.getJSONObject(i).getString("productId"), all.getJSONObject(i).toString());
                    }
                }
            }
            String json = catalogue.get(productId);
            return json == null ? null : new ProductDetails(json);
        } catch (Exception e) {
            throw new IllegalStateException("billing catalogue", e);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }
}
