// Stand-in for Google Mobile Ads' AdLoader: loads one plain house native ad (headline "Ad", a
// body and a call to action, no icon) and hands it to the listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.b_2;

public class e_2 {
    private final b_2.c_2 nativeAdLoadedListener;

    private e_2(b_2.c_2 nativeAdLoadedListener) {
        this.nativeAdLoadedListener = nativeAdLoadedListener;
    }

    /** Load an ad. */
    public void a(f_2 adRequest) {
        if (nativeAdLoadedListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAdLoadedListener.a(
                        new b_2("Ad", "A plain house ad.", "Learn more", null));
            }
        });
    }

    /** Builder. Context, unit id, ad listener and options change nothing in this stand-in. */
    public static class a {
        private b_2.c_2 nativeAdLoadedListener;

        public a(Context context, String adUnitId) {
        }

        /** Native ad loaded listener. */
        public a c(b_2.c_2 listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        /** Ad listener; not kept, as loads never fail. */
        public a e(c_2 adListener) {
            return this;
        }

        /** Native ad options; not kept, as the ad has no video. */
        public a f(com.google.android.gms.ads.a0.e_2 options) {
            return this;
        }

        /** Build. */
        public e_2 a() {
            return new e_2(nativeAdLoadedListener);
        }
    }
}
