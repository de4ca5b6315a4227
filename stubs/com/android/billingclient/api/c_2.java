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

public class c_2 {
    /** Response code: OK. */
    static final int OK = 0;
    /** Response code: user canceled. */
    static final int USER_CANCELED = 1;

    /** Purchases that a query answers with; only setPurchasesForTest changes this. */
    private static List<Purchase> purchasesForTest = new ArrayList<Purchase>();

    private final i_2 purchasesUpdatedListener;

    /** Listener for a purchases query. */
    public interface PurchasesResponseListener {
        void a(g_2 billingResult, List<Purchase> purchases);
    }

    /** Listener for an acknowledgement. */
    public interface AcknowledgeResponseListener {
        void a(g_2 billingResult);
    }

    private c_2(i_2 purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** New builder. */
    public static Builder c(Context context) {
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

    /** Start connection: setup finishes with OK. */
    public void f(final e_2 stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                stateListener.h(new g_2(OK, ""));
            }
        });
    }

    /** Query SKU details: one SkuDetails per SKU asked for. */
    public void e(final j_2 params, final k listener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.skuType));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.i(new g_2(OK, ""), details);
            }
        });
    }

    /** Query purchases: the purchases handed in by setPurchasesForTest. */
    public void d(String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = purchasesForQuery();
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g_2(OK, ""), purchases);
            }
        });
    }

    /** Launch billing flow: returns OK, then the user cancels and nothing is bought. */
    public g_2 b(Activity activity, f_2 params) {
        final String sku = params.skuDetails == null ? null : params.skuDetails.b();
        if (purchasesUpdatedListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.d(
                            new g_2(USER_CANCELED, "User canceled the purchase of " + sku), null);
                }
            });
        }
        return new g_2(OK, "");
    }

    /** Acknowledge a purchase: answers OK. */
    public void a(a params, final AcknowledgeResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g_2(OK, ""));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private i_2 purchasesUpdatedListener;

        /** Purchases updated listener. */
        public Builder c(i_2 purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
            return this;
        }

        /** Enable pending purchases; nothing else to do here. */
        public Builder b() {
            return this;
        }

        /** Build. */
        public c_2 a() {
            return new c_2(purchasesUpdatedListener);
        }
    }
}
