// Stand-in for the Play Billing client's Purchase: plain data that a test builds itself.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final List<String> skus;
    private final int purchaseState;
    private final boolean acknowledged;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;

    /** purchaseState: 0 unspecified, 1 purchased, 2 pending. */
    public Purchase(List<String> skus, int purchaseState, boolean acknowledged,
                    String purchaseToken, String originalJson, String signature) {
        this.skus = skus == null ? new ArrayList<String>() : new ArrayList<String>(skus);
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /** SKUs of this purchase, as a new list. */
    public List<String> e() {
        return new ArrayList<String>(skus);
    }

    /** Purchase state: 0 unspecified, 1 purchased, 2 pending. */
    public int b() {
        return purchaseState;
    }

    /** Whether the purchase is acknowledged. */
    public boolean f() {
        return acknowledged;
    }

    /** Purchase token. */
    public String c() {
        return purchaseToken;
    }

    /** Original JSON. */
    public String a() {
        return originalJson;
    }

    /** Signature. */
    public String d() {
        return signature;
    }
}
