// Stand-in for the Play Billing client's PurchasesUpdatedListener.
package com.android.billingclient.api;

import java.util.List;

public interface i_2 {
    /** Purchases updated; purchases may be null. */
    void d(g_2 billingResult, List<Purchase> purchases);
}
