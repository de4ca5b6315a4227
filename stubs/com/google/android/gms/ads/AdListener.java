// Stand-in for Google Mobile Ads' AdListener: only the load-failure callback, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
