// Stand-in for Google Mobile Ads' VideoOptions: the start-muted flag.
package com.google.android.gms.ads;

public class y {
    final boolean startMuted;

    private y(boolean startMuted) {
        this.startMuted = startMuted;
    }

    /** Builder. */
    public static class a {
        private boolean startMuted = true;

        /** Start muted. */
        public a b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Build. */
        public y a() {
            return new y(startMuted);
        }
    }
}
