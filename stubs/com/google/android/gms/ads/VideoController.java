// Stand-in for Google Mobile Ads' VideoController: the plain ads here have no video.
package com.google.android.gms.ads;

public class x {
    private a videoLifecycleCallbacks;

    x() {
    }

    /** Has video content: never, for these plain ads. */
    public boolean a() {
        return false;
    }

    /** Set video lifecycle callbacks; kept but never called, as there is no video. */
    public void b(a callbacks) {
        this.videoLifecycleCallbacks = callbacks;
    }

    /** Stand-in for VideoLifecycleCallbacks. */
    public abstract static class a {
        /** Video ended. */
        public void a() {
        }
    }
}
