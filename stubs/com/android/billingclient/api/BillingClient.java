// Stand-in for the Play Billing client's BillingClient: a store where the user pays nothing.
// Every answer is posted on the main looper. Launching a billing flow never charges anything:
// the purchases listener then gets "user canceled" with no purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** Response code: OK. */
    static final int OK = 0;
    /** Response code: user canceled. */
    static final int USER_CANCELED = 1;

    /** Purchases that a query answers with; only setPurchasesForTest changes this. */
    private static List<Purchase> purchasesForTest = new ArrayList<Purchase>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult billingResult);
    }

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook: the purchases that every later purchases query answers with. Null or an empty
     * list resets it to no purchases.
     */
    public static synchronized void setPurchasesForTest(List<Purchase> purchases) {
        purchasesForTest = purchases == null
                ? new ArrayList<Purchase>() : new ArrayList<Purchase>(purchases);
    }

    private static synchronized List<Purchase> purchasesForQuery() {
        return new ArrayList<Purchase>(purchasesForTest);
    }

    /** Setup finishes with OK. */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
            }
        });
    }

    /** One SkuDetails per SKU asked for. */
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.skuType));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(OK, ""), details);
            }
        });
    }

    /** The purchases handed in by setPurchasesForTest. */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = purchasesForQuery();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(OK, ""), purchases);
            }
        });
    }

    /** Returns OK, then the user cancels and nothing is bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails == null ? null : params.skuDetails.getSku();
        if (purchasesUpdatedListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(USER_CANCELED, "User canceled the purchase of " + sku), null);
                }
            });
        }
        return new BillingResult(OK, "");
    }

    /** Answers OK. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(OK, ""));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener purchasesUpdatedListener;

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
            return this;
        }

        /** Nothing to do here. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(purchasesUpdatedListener);
        }
    }
}
