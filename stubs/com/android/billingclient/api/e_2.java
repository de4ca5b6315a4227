// Stand-in for the Play Billing client's BillingClientStateListener.
package com.android.billingclient.api;

public interface e_2 {
    /** Setup finished. */
    void h(g_2 billingResult);

    /** Service disconnected. */
    void k();
}
