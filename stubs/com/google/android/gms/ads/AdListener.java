// Stand-in for Google Mobile Ads' AdListener: only the load-failure callback, empty by default.
package com.google.android.gms.ads;

public abstract class c_2 {
    /** Ad failed to load. */
    public void g(m loadAdError) {
    }
}
