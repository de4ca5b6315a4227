// Stand-in for the Play Billing client's SkuDetailsResponseListener.
package com.android.billingclient.api;

import java.util.List;

public interface k {
    /** SKU details answered. */
    void i(g_2 billingResult, List<SkuDetails> skuDetailsList);
}
