// Stand-in for Google Play Billing's Purchase: a purchase read from its JSON, as the store sends it.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0, PURCHASED = 1, PENDING = 2;
    }

    private final String signature;
    final JSONObject o;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.o = new JSONObject(jsonPurchaseInfo);
        this.signature = signature;
    }

    public String getOrderId() {
        return o.optString("orderId");
    }

    public String getPackageName() {
        return o.optString("packageName");
    }

    public List<String> getProducts() {
        List<String> list = new ArrayList<>();
        JSONArray a = o.optJSONArray("productIds");
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.optString(i));
        return list;
    }

    public long getPurchaseTime() {
        return o.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return o.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return o.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public int getQuantity() {
        return o.optInt("quantity", 1);
    }

    public boolean isAcknowledged() {
        return o.optBoolean("acknowledged");
    }

    public boolean isAutoRenewing() {
        return o.optBoolean("autoRenewing");
    }

    public String getOriginalJson() {
        return o.toString();
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + o;
    }
}
