// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: empty load callbacks.
package com.google.android.gms.ads.e0;

import com.google.android.gms.ads.m;

public abstract class b_2 {
    /** Ad loaded. */
    public void b(a interstitialAd) {
    }

    /** Ad failed to load. */
    public void a(m loadAdError) {
    }
}
