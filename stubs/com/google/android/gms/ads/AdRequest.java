// Stand-in for Google Mobile Ads' AdRequest: carries nothing.
package com.google.android.gms.ads;

public class f_2 {
    private f_2() {
    }

    /** Builder. */
    public static class a {
        /** Build. */
        public f_2 c() {
            return new f_2();
        }
    }
}
