// Stand-in for the Play Billing client's BillingResult: a response code and a debug message.
package com.android.billingclient.api;

public class g_2 {
    private final int responseCode;
    private final String debugMessage;

    public g_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** Response code: 0 OK, 1 user canceled. */
    public int b() {
        return responseCode;
    }

    /** Debug message. */
    public String a() {
        return debugMessage;
    }
}
