// Stand-in for the Play Billing client's AcknowledgePurchaseParams: holds the purchase token.
package com.android.billingclient.api;

public class a {
    final String purchaseToken;

    private a(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** New builder. */
    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        /** Purchase token to acknowledge. */
        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** Build. */
        public a a() {
            return new a(purchaseToken);
        }
    }
}
