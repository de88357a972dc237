// Stand-in for the in-app billing helper's Inventory: the owned, unconsumed purchases by SKU.
package com.tencent.tmgp.omawc.common.util.inapp;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
