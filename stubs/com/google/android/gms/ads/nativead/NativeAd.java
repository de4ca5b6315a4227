// Stand-in for Google Mobile Ads' NativeAd: headline, body, call to action and an optional icon.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class b_2 {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final MediaContent mediaContent = new MediaContent();

    /** Any text may be null; a null icon means the ad has none. */
    public b_2(String headline, String body, String callToAction, Drawable icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
    }

    /** Headline. */
    public String c() {
        return headline;
    }

    /** Body. */
    public String a() {
        return body;
    }

    /** Call to action. */
    public String b() {
        return callToAction;
    }

    /** Icon, or null. */
    public Image d() {
        return icon;
    }

    /** Media content. */
    public MediaContent e() {
        return mediaContent;
    }

    /** Stand-in for NativeAd.Image: wraps a drawable. */
    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        /** Drawable. */
        public Drawable a() {
            return drawable;
        }
    }

    /** Stand-in for OnNativeAdLoadedListener. */
    public interface c_2 {
        void a(b_2 nativeAd);
    }
}
