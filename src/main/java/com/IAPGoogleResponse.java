package com;

/**
 * A Google Play purchase as given by Purchase.getOriginalJson() (Gson target).
 */
public class IAPGoogleResponse {

    private String orderId;
    private String productId;
    private String purchaseToken;

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
