// Stand-in for the Play Billing client's BillingFlowParams: the SKU to buy and an optional
// subscription to replace.
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;
    final SubscriptionUpdateParams subscriptionUpdate;

    private BillingFlowParams(SkuDetails skuDetails, SubscriptionUpdateParams subscriptionUpdate) {
        this.skuDetails = skuDetails;
        this.subscriptionUpdate = subscriptionUpdate;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;
        private SubscriptionUpdateParams subscriptionUpdate;

        /** SKU to buy. */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** Subscription to replace. */
        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdate) {
            this.subscriptionUpdate = subscriptionUpdate;
            return this;
        }

        /**
         * This stub builds even without SKU details and leaves skuDetails null, which
         * BillingClient.launchBillingFlow turns into a null SKU. The Play Billing library throws
         * instead.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, subscriptionUpdate);
        }
    }

    /** The token of the purchase being replaced. */
    public static class SubscriptionUpdateParams {
        final String oldPurchaseToken;

        private SubscriptionUpdateParams(String oldPurchaseToken) {
            this.oldPurchaseToken = oldPurchaseToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private String oldPurchaseToken;

            public Builder setOldSkuPurchaseToken(String oldPurchaseToken) {
                this.oldPurchaseToken = oldPurchaseToken;
                return this;
            }

            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(oldPurchaseToken);
            }
        }
    }
}
