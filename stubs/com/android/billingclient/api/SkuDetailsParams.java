/* Stand-in for the Google Play Billing Library 2.x/3.x API (only 4.0.0 and later, which dropped Purchase.getSku and the
   synchronous queryPurchases, are served from Maven Central): only the members this app calls. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Which products to look up. */
public final class SkuDetailsParams {
    final List<String> skus;
    final String type;

    private SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus = new ArrayList<>();
        private String type;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skus = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus, type);
        }
    }
}
