// Stand-in for the Play Billing client's SkuDetailsParams: SKU type and SKU list.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class j_2 {
    final String skuType;
    final List<String> skus;

    private j_2(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    /** New builder. */
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private String skuType;
        private List<String> skus = new ArrayList<String>();

        /** SKU type, e.g. "subs". */
        public Builder c(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /** SKUs to query. */
        public Builder b(List<String> skus) {
            this.skus = skus == null ? new ArrayList<String>() : new ArrayList<String>(skus);
            return this;
        }

        /** Build. */
        public j_2 a() {
            return new j_2(skuType, skus);
        }
    }
}
