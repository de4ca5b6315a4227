// Stand-in for Google Mobile Ads' RewardedAd: loads at once and can be shown once; showing it
// earns a reward of 1 "reward". Every callback comes on the main looper.
package com.google.android.gms.ads.h0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.s;

public class b_2 {
    private l fullScreenContentCallback;
    private boolean shown;

    private b_2() {
    }

    /** Load an ad; the callback gets a new ad. */
    public static void a(Context context, String adUnitId, f_2 adRequest, final c_2 loadCallback) {
        post(new Runnable() {
            @Override
            public void run() {
                loadCallback.b(new b_2());
            }
        });
    }

    /** Set the full-screen content callback. */
    public void b(l callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Show: the callback gets showed, the listener gets the reward, then the callback gets
     * dismissed. An ad already shown fails to show instead.
     */
    public void c(Activity activity, final s rewardListener) {
        final l callback = fullScreenContentCallback;
        final boolean alreadyShown = shown;
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (alreadyShown) {
                    if (callback != null) {
                        callback.c(new com.google.android.gms.ads.a(1,
                                "The ad has already been shown.", com.google.android.gms.ads.a.DOMAIN));
                    }
                    return;
                }
                if (callback != null) {
                    callback.e();
                }
                if (rewardListener != null) {
                    rewardListener.d(new a("reward", 1));
                }
                if (callback != null) {
                    callback.b();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
