// Stand-in for Google Mobile Ads' RewardItem: reward type and amount.
package com.google.android.gms.ads.h0;

public class a {
    private final String type;
    private final int amount;

    public a(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** Reward type. */
    public String b() {
        return type;
    }

    /** Reward amount. */
    public int a() {
        return amount;
    }
}
