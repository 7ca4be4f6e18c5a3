/*
 * Holds the products found by the query, keyed by product id; a repeated id keeps the last
 * details, and an unknown id gives null.
 */
package com.dortavia.android.sdk.google;

import java.util.HashMap;
import java.util.Map;

/**
 * The products' details that a query brought.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }
}
