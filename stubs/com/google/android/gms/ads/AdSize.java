// Stand-in for Google Mobile Ads' AdSize: width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class g_2 {
    /** Fixed banner size, 320x50 dp. */
    public static final g_2 e = new g_2(320, 50);

    final int width;
    final int height;

    private g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Adaptive banner: the given width, and a height of an eighth of it, kept within 50..90 dp. */
    public static g_2 a(Context context, int widthDp) {
        int height = Math.max(50, Math.min(90, widthDp / 8));
        return new g_2(widthDp, height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
