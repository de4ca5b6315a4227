// Stand-in for Google Mobile Ads' MediaContent: holds the video controller of a native ad.
package com.google.android.gms.ads;

public class MediaContent {
    private final x videoController = new x();

    public MediaContent() {
    }

    public x getVideoController() {
        return videoController;
    }
}
