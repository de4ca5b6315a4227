// Stand-in for Google Mobile Ads' NativeAdOptions: the video options.
package com.google.android.gms.ads.a0;

import com.google.android.gms.ads.y;

public class e_2 {
    final y videoOptions;

    private e_2(y videoOptions) {
        this.videoOptions = videoOptions;
    }

    /** Builder. */
    public static class a {
        private y videoOptions;

        /** Video options. */
        public a h(y videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /** Build. */
        public e_2 a() {
            return new e_2(videoOptions);
        }
    }
}
