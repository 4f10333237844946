// Stand-in for Google Play Billing's Purchase (see BillingClient): the purchase's JSON as the
// store sends it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final String originalJson;
    final JSONObject json;

    /**
     * The signature is dropped; Play Billing keeps it.
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }
}
