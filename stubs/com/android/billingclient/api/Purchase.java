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
        // Unlike the library's Purchase, which parses its fields from the original JSON and
        // signature, this one takes every field directly; originalJson is only kept.
        this.skus = skus == null ? new ArrayList<String>() : new ArrayList<String>(skus);
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /** A new list. */
    public List<String> getSkus() {
        return new ArrayList<String>(skus);
    }

    /** 0 unspecified, 1 purchased, 2 pending. */
    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
