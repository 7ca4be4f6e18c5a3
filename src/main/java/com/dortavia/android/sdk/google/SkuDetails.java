/*
 * Parses one entry of Play's details list into its product id, its price in micros and its
 * currency code, throwing JSONException if any field is missing. Micros are millionths of a unit,
 * so 990000 in USD is 0.99.
 */
package com.dortavia.android.sdk.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as Play gives them.
 */
public class SkuDetails {
    private final String sku;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.getString("productId");
        priceAmountMicros = o.getLong("price_amount_micros");
        priceCurrencyCode = o.getString("price_currency_code");
    }

    public String getSku() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
