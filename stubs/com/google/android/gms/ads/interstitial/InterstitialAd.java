// Stand-in for Google Mobile Ads' InterstitialAd: loads at once and can be shown once. Every
// callback comes on the main looper.
package com.google.android.gms.ads.e0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;

public class a {
    private l fullScreenContentCallback;
    private boolean shown;

    private a() {
    }

    /** Load an ad; the callback gets a new ad. */
    public static void a(Context context, String adUnitId, f_2 adRequest, final b_2 loadCallback) {
        post(new Runnable() {
            @Override
            public void run() {
                loadCallback.b(new a());
            }
        });
    }

    /** Set the full-screen content callback. */
    public void b(l callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Show: the callback gets showed then dismissed; an ad already shown fails to show. */
    public void d(Activity activity) {
        final l callback = fullScreenContentCallback;
        final boolean alreadyShown = shown;
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (alreadyShown) {
                    callback.c(new com.google.android.gms.ads.a(1,
                            "The ad has already been shown.", com.google.android.gms.ads.a.DOMAIN));
                    return;
                }
                callback.e();
                callback.b();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
