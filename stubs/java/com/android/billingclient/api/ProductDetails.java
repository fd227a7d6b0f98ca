// Stand-in for Google Play Billing's ProductDetails: a store product read from its JSON (the catalogue entry).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final String json;
    private final JSONObject o;

    public ProductDetails(String json) throws JSONException {
        this.json = json;
        this.o = new JSONObject(json);
    }

    public String getProductId() {
        return o.optString("productId");
    }

    public String getProductType() {
        return o.optString("type");
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        JSONObject d = o.optJSONObject("oneTimePurchaseOfferDetails");
        return d == null ? null : new OneTimePurchaseOfferDetails(d);
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        JSONArray a = o.optJSONArray("subscriptionOfferDetails");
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
        private final JSONObject o;

        OneTimePurchaseOfferDetails(JSONObject o) {
            this.o = o;
        }

        public String getFormattedPrice() {
            return o.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return o.optLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return o.optString("priceCurrencyCode");
        }
    }

    public static final class SubscriptionOfferDetails {
        private final JSONObject o;

        SubscriptionOfferDetails(JSONObject o) {
            this.o = o;
        }

        public String getBasePlanId() {
            return o.optString("basePlanId");
        }

        public String getOfferId() {
            return o.has("offerId") ? o.optString("offerId") : null;
        }

        public String getOfferToken() {
            return o.optString("offerIdToken");
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(o.optJSONArray("pricingPhases"));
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

    public static final class PricingPhase {
        private final JSONObject o;

        PricingPhase(JSONObject o) {
            this.o = o;
        }

        public String getFormattedPrice() {
            return o.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return o.optLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return o.optString("priceCurrencyCode");
        }

        public String getBillingPeriod() {
            return o.optString("billingPeriod");
        }
    }
}
