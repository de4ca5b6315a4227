// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener.
package com.google.android.gms.ads;

public interface s {
    /** User earned the reward. */
    void d(com.google.android.gms.ads.h0.a rewardItem);
}
