// Stand-in for the in-app billing helper's Purchase: fields parsed from the purchase JSON, plus its signature.
package com.tencent.tmgp.omawc.common.util.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the public Purchase, the constructor takes no item type, and the token is read only from
 * purchaseToken.
 */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final long purchaseTime;
    private final String developerPayload;
    private final String token;
    private final String originalJson;
    private final String signature;

    /** json: {"orderId", "productId", "purchaseTime", "developerPayload", "purchaseToken"}. */
    public Purchase(String json, String signature) throws JSONException {
        JSONObject o = new JSONObject(json);
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
        originalJson = json;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalJson;
    }
}
