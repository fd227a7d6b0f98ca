// Stand-in for Google Play Billing's ProductDetails: a store product read from its JSON (the catalogue entry).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the name, title and description getters of Play Billing's class.
 */
public final class ProductDetails {
    private final String json;
    private final JSONObject details;

    /**
     * Public here, whereas Play Billing gives apps no public constructor.
     */
    public ProductDetails(String json) throws JSONException {
        this.json = json;
        this.details = new JSONObject(json);
    }

    public String getProductId() {
        return details.optString("productId");
    }

    public String getProductType() {
        return details.optString("type");
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        JSONObject d = details.optJSONObject("oneTimePurchaseOfferDetails");
        return d == null ? null : new OneTimePurchaseOfferDetails(d);
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        JSONArray a = details.optJSONArray("subscriptionOfferDetails");
        if (a == null) return null;
        List<SubscriptionOfferDetails> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) list.add(new SubscriptionOfferDetails(a.optJSONObject(i)));
        return list;
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + json + "'}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final JSONObject json;

        OneTimePurchaseOfferDetails(JSONObject json) {
            this.json = json;
        }

        public String getFormattedPrice() {
            return json.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return json.optLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return json.optString("priceCurrencyCode");
        }
    }

    /**
     * Play Billing's offer also has offer tags, which this stub lacks.
     */
    public static final class SubscriptionOfferDetails {
        private final JSONObject json;

        SubscriptionOfferDetails(JSONObject json) {
            this.json = json;
        }

        public String getBasePlanId() {
            return json.optString("basePlanId");
        }

        public String getOfferId() {
            return json.has("offerId") ? json.optString("offerId") : null;
        }

        public String getOfferToken() {
            return json.optString("offerIdToken");
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(json.optJSONArray("pricingPhases"));
        }
    }

    public static final class PricingPhases {
        private final JSONArray a;

        PricingPhases(JSONArray a) {
            this.a = a;
        }

        public List<PricingPhase> getPricingPhaseList() {
            List<PricingPhase> list = new ArrayList<>();
            for (int i = 0; a != null && i < a.length(); i++) list.add(new PricingPhase(a.optJSONObject(i)));
            return list;
        }
    }

    /**
     * Only prices and period are read; Play Billing's PricingPhase also reports billing cycle
     * count and recurrence mode.
     */
    public static final class PricingPhase {
        private final JSONObject json;

        PricingPhase(JSONObject json) {
            this.json = json;
        }

        public String getFormattedPrice() {
            return json.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return json.optLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return json.optString("priceCurrencyCode");
        }

        public String getBillingPeriod() {
            return json.optString("billingPeriod");
        }
    }
}
