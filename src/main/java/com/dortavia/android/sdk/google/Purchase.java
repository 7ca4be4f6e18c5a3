/*
 * Parses the purchase JSON into its product id and purchase token, throwing JSONException if
 * either is missing; consuming needs the token.
 */
package com.dortavia.android.sdk.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Play's purchase screen returns it.
 */
public class Purchase {
    private final String sku;
    private final String token;

    public Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.getString("productId");
        token = o.getString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
