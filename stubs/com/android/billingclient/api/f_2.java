// Stand-in for the Play Billing client's BillingFlowParams: the SKU to buy and an optional
// subscription to replace.
package com.android.billingclient.api;

public class f_2 {
    final SkuDetails skuDetails;
    final b_2 subscriptionUpdate;

    private f_2(SkuDetails skuDetails, b_2 subscriptionUpdate) {
        this.skuDetails = skuDetails;
        this.subscriptionUpdate = subscriptionUpdate;
    }

    /** New builder. */
    public static a b() {
        return new a();
    }

    /** Builder. */
    public static class a {
        private SkuDetails skuDetails;
        private b_2 subscriptionUpdate;

        /** SKU to buy. */
        public a b(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** Subscription to replace. */
        public a c(b_2 subscriptionUpdate) {
            this.subscriptionUpdate = subscriptionUpdate;
            return this;
        }

        /** Build. */
        public f_2 a() {
            return new f_2(skuDetails, subscriptionUpdate);
        }
    }

    /** Stand-in for SubscriptionUpdateParams: the token of the purchase being replaced. */
    public static class b_2 {
        final String oldPurchaseToken;

        private b_2(String oldPurchaseToken) {
            this.oldPurchaseToken = oldPurchaseToken;
        }

        /** New builder. */
        public static Builder c() {
            return new Builder();
        }

        public static class Builder {
            private String oldPurchaseToken;

            /** Token of the purchase being replaced. */
            public Builder b(String oldPurchaseToken) {
                this.oldPurchaseToken = oldPurchaseToken;
                return this;
            }

            /** Build. */
            public b_2 a() {
                return new b_2(oldPurchaseToken);
            }
        }
    }
}
