// Stand-in for Google Mobile Ads' RewardedAdLoadCallback: empty load callbacks.
package com.google.android.gms.ads.h0;

import com.google.android.gms.ads.m;

public abstract class c_2 {
    /** Ad failed to load. */
    public void a(m loadAdError) {
    }

    /** Ad loaded. */
    public void b(b_2 rewardedAd) {
    }
}
