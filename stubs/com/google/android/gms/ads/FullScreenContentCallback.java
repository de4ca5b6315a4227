// Stand-in for Google Mobile Ads' FullScreenContentCallback: empty callbacks for full-screen ads.
package com.google.android.gms.ads;

public abstract class l {
    /** Ad dismissed. */
    public void b() {
    }

    /** Ad failed to show. */
    public void c(a adError) {
    }

    /** Ad showed. */
    public void e() {
    }
}
